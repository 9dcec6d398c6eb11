/*
 * Registers three client-to-server payloads in the oreradar channel at version 1.0.0. Each one
 * pairs a payload type and its stream codec with the server handler that writes radar settings
 * onto the held item. register has to run from the payload-handler registration event.
 */
package com.valtemex.oreradar.network;

import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public class ModNetworking {
    public static void register(RegisterPayloadHandlersEvent event) {
        PayloadRegistrar registrar = event.registrar("oreradar").versioned("1.0.0");
        // playToServer binds each handler only for the client-to-server direction, so these
        // handlers run on the server side.
        registrar.playToServer(
                SetOreRadarDataPayload.TYPE,
                SetOreRadarDataPayload.STREAM_CODEC,
                ServerPayloadHandler::handle);
        registrar.playToServer(
                SetStructureRadarDataPayload.TYPE,
                SetStructureRadarDataPayload.STREAM_CODEC,
                ServerStructurePayloadHandler::handle);
        registrar.playToServer(
                SetBiomeRadarDataPayload.TYPE,
                SetBiomeRadarDataPayload.STREAM_CODEC,
                ServerBiomePayloadHandler::handle);
    }
}
