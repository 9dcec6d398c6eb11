// Stand-in for the game's start: the integrated client and server that load the mod and take typed commands.
package net.minecraft.client.main;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import com.mojang.serialization.Codec;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ConfigTracker;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.registries.RegisterEvent;

/**
 * Unlike the game's Main, which parses many launch options and opens a window running the client,
 * this stub reads only --gameDir and runs headless. It loads every mod on the classpath, fires the
 * mod-bus registration events and prints what each registered, loads configs, and starts three
 * levels with one player. After that, each line of input is a text command (give, use, click,
 * type, screenshot, tick and more) that changes the world or the open screen and prints the
 * result.
 */
public class Main {
    // The GLFW key codes the screens understand.
    private static final Map<String, Integer> KEYS = Map.of("escape", 256, "enter", 257, "backspace", 259);

    static {
        // The real bus logs through log4j; without its core jar, log to the console quietly instead.
        System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
    }

    private final PrintStream out;
    private final IEventBus modBus = BusBuilder.builder().build();
    private final IEventBus gameBus = BusBuilder.builder().build();
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final Map<ResourceKey<Level>, ClientLevel> clientLevels = new LinkedHashMap<>();
    private final Minecraft minecraft;
    private final ServerPlayer player;
    private long gameTime;
    private int mouseX;
    private int mouseY;

    public static void main(String[] args) throws Exception {
        Path gameDir = Path.of("run");
        // Only --gameDir is looked at; the game's Main accepts many more launch options, and this
        // loop skips them and anything else it does not know.
        for (int i = 0; i + 1 < args.length; i++) {
            if (args[i].equals("--gameDir")) {
                gameDir = Path.of(args[i + 1]);
            }
        }
        Main game = new Main(gameDir, System.out);
        // The game enters a render loop driven by a window; here the loop is over lines of
        // standard input, and it ends at quit or end of input.
        game.run(new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)));
    }

    /** Loads the mods on the classpath and starts the world, as the game with its integrated server does. */
    public Main(Path gameDir, PrintStream out) throws IOException {
        // Headless AWT is enough here because images are drawn only into off-screen buffers for
        // screenshots, whereas the game's Main opens a real window.
        System.setProperty("java.awt.headless", "true");
        this.out = out;
        // Vanilla content is in place before any mod registers.
        Items.AIR.asItem();
        ConfigTracker.INSTANCE.setConfigDir(gameDir.resolve("config"));
        minecraft = new Minecraft();

        Set<String> namespaces = new LinkedHashSet<>(List.of(ResourceLocation.DEFAULT_NAMESPACE));
        namespaces.addAll(loadMods());
        ConfigTracker.INSTANCE.loadConfigs(ModConfig.Type.COMMON, gameDir.resolve("config"));
        ConfigTracker.INSTANCE.loadConfigs(ModConfig.Type.CLIENT, gameDir.resolve("config"));
        register();
        Language.load(namespaces);

        // World start: server configs live with the world.
        ConfigTracker.INSTANCE.loadConfigs(ModConfig.Type.SERVER, gameDir.resolve("world").resolve("serverconfig"));
        for (ModConfig config : ConfigTracker.INSTANCE.configs()) {
            out.println("Config " + config.getType() + " " + config.getFileName() + " loaded");
        }
        addLevel(Level.OVERWORLD, "plains");
        addLevel(Level.NETHER, "nether_wastes");
        addLevel(Level.END, "the_end");
        player = new ServerPlayer(levels.get(Level.OVERWORLD));
        player.setPos(0, 64, 0);
        minecraft.player = player;
        minecraft.level = clientLevels.get(Level.OVERWORLD);
        out.println("World started: player at " + player.blockPosition() + " in " + player.level());
    }

    private void addLevel(ResourceKey<Level> dimension, String defaultBiome) {
        levels.put(dimension, new ServerLevel(dimension, ResourceLocation.withDefaultNamespace(defaultBiome),
                () -> gameTime, out::println));
        clientLevels.put(dimension, new ClientLevel(dimension, () -> gameTime, out::println));
    }

    /**
     * Finds each classpath entry holding META-INF/neoforge.mods.toml, constructs its @Mod class with the mod bus
     * and its container, then registers its @EventBusSubscriber classes on the bus each names, for both sides.
     */
    private List<String> loadMods() throws IOException {
        List<String> modIds = new ArrayList<>();
        ClassLoader loader = Main.class.getClassLoader();
        Enumeration<URL> tomls = loader.getResources("META-INF/neoforge.mods.toml");
        while (tomls.hasMoreElements()) {
            URL toml = tomls.nextElement();
            Set<String> ids = new HashSet<>();
            try (InputStream in = toml.openStream()) {
                Config config = new TomlParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8));
                List<Config> mods = config.get("mods");
                mods.forEach(mod -> ids.add(mod.get("modId")));
            }
            List<Class<?>> classes = new ArrayList<>();
            for (String name : classNames(toml)) {
                try {
                    classes.add(Class.forName(name, false, loader));
                } catch (ClassNotFoundException | LinkageError e) {
                    out.println("Skipped class " + name + ": " + e);
                }
            }
            for (Class<?> modClass : classes) {
                Mod mod = modClass.getAnnotation(Mod.class);
                if (mod == null || !ids.contains(mod.value())) {
                    continue;
                }
                out.println("Constructing mod " + mod.value() + " (" + modClass.getName() + ")");
                construct(modClass, new ModContainer(mod.value()));
                modIds.add(mod.value());
            }
            for (Class<?> subscriber : classes) {
                EventBusSubscriber annotation = subscriber.getAnnotation(EventBusSubscriber.class);
                if (annotation != null && modIds.contains(annotation.modid())) {
                    boolean onModBus = annotation.bus() == EventBusSubscriber.Bus.MOD;
                    (onModBus ? modBus : gameBus).register(subscriber);
                    out.println("Subscribed " + subscriber.getName() + " on the " + (onModBus ? "mod" : "game") + " bus");
                }
            }
        }
        return modIds;
    }

    private void construct(Class<?> modClass, ModContainer container) {
        // Only the first public constructor is used. Parameters of a type other than the event
        // bus, the container or the side get null. The side passed is always the client.
        Constructor<?> constructor = modClass.getConstructors()[0];
        Object[] args = Stream.of(constructor.getParameterTypes())
                .map(type -> type == IEventBus.class ? modBus : type == ModContainer.class ? container
                        : type == Dist.class ? Dist.CLIENT : null)
                .toArray();
        try {
            constructor.newInstance(args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Failed to construct mod " + container.getModId(), e.getCause());
        }
    }

    /** The class names in the classpath entry (a folder or a jar) that holds this mods.toml. */
    private static List<String> classNames(URL toml) throws IOException {
        if (toml.getProtocol().equals("jar")) {
            try (JarFile jar = ((JarURLConnection) toml.openConnection()).getJarFile()) {
                return jar.stream().map(JarEntry::getName).filter(n -> n.endsWith(".class"))
                        .map(n -> n.substring(0, n.length() - 6).replace('/', '.'))
                        .filter(n -> !n.endsWith("-info")).collect(Collectors.toList());
            }
        }
        try {
            Path root = Path.of(toml.toURI()).getParent().getParent();
            try (Stream<Path> files = Files.walk(root)) {
                return files.map(p -> root.relativize(p).toString()).filter(n -> n.endsWith(".class"))
                        .map(n -> n.substring(0, n.length() - 6).replace(File.separatorChar, '.'))
                        .filter(n -> !n.endsWith("-info")).collect(Collectors.toList());
            }
        } catch (URISyntaxException e) {
            throw new IOException(e);
        }
    }

    /** The mod bus's registration events, with what each registered printed. */
    private void register() {
        for (Registry<?> registry : BuiltInRegistries.REGISTRIES) {
            Set<ResourceLocation> before = new HashSet<>(registry.keySet());
            modBus.post(new RegisterEvent(registry));
            registry.keySet().stream().filter(id -> !before.contains(id))
                    .forEach(id -> out.println("Registered " + id + " in " + registry.key().location()));
        }
        modBus.post(new RegisterPayloadHandlersEvent());
        PayloadRegistrar.toServer().forEach((type, registration) ->
                out.println("Registered payload " + type.id() + " to the server, version " + registration.version()));
        modBus.post(new RegisterMenuScreensEvent());
        MenuScreens.registered().forEach((type, screen) ->
                out.println("Registered screen for menu " + BuiltInRegistries.MENU.getKey(type)));
        for (var tab : CreativeModeTabs.TABS) {
            BuildCreativeModeTabContentsEvent event = modBus.post(new BuildCreativeModeTabContentsEvent(tab));
            out.println("Creative tab " + tab.location() + " got " + (event.getEntries().isEmpty() ? "nothing"
                    : event.getEntries().stream().map(s -> BuiltInRegistries.ITEM.getKey(s.getItem()).toString())
                            .collect(Collectors.joining(", "))));
        }
    }

    /** Runs commands until quit or the end of input. */
    public void run(BufferedReader in) throws IOException {
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            if (!execute(line)) {
                return;
            }
        }
    }

    /** Echoes and runs one command; false once the game should end. */
    public boolean execute(String line) {
        out.println("> " + line);
        String[] a = line.strip().split("\\s+");
        if (a[0].isEmpty() || a[0].startsWith("#")) {
            return true;
        }
        try {
            switch (a[0]) {
                case "give" -> give(item(a[1]), a.length > 2 ? Integer.parseInt(a[2]) : 1);
                case "select" -> select(Integer.parseInt(a[1]));
                case "swap" -> {
                    Inventory inventory = player.getInventory();
                    ItemStack main = inventory.getSelected();
                    inventory.items.set(inventory.selected, inventory.offhand.get(0));
                    inventory.offhand.set(0, main);
                }
                case "setblock" -> player.level().setBlock(pos(a, 1), block(a[4]).defaultBlockState(), 3);
                case "biome" -> level().setBiome(ResourceLocation.parse(a[1]), Integer.parseInt(a[2]),
                        Integer.parseInt(a[3]), Integer.parseInt(a[4]), Integer.parseInt(a[5]));
                case "structure" -> level().placeStructure(ResourceLocation.parse(a[1]), pos(a, 2));
                case "dimension" -> dimension(a[1]);
                case "tp" -> player.setPos(Double.parseDouble(a[1]), Double.parseDouble(a[2]), Double.parseDouble(a[3]));
                case "use" -> use();
                case "screen" -> printScreen();
                case "click" -> click(Integer.parseInt(a[1]), Integer.parseInt(a[2]));
                case "move" -> {
                    mouseX = Integer.parseInt(a[1]);
                    mouseY = Integer.parseInt(a[2]);
                }
                case "type" -> line.strip().substring(4).strip().chars().forEach(c -> screen().charTyped((char) c, 0));
                case "key" -> screen().keyPressed(KEYS.get(a[1].toLowerCase(Locale.ROOT)), 0, 0);
                case "shift-click" -> shiftClick(Integer.parseInt(a[1]));
                case "screenshot" -> screenshot(Path.of(a[1]));
                case "tick" -> tick(a.length > 1 ? Integer.parseInt(a[1]) : 1);
                case "inventory" -> printInventory();
                case "tooltip" -> printTooltip(Integer.parseInt(a[1]));
                case "logout" -> {
                    gameBus.post(new PlayerEvent.PlayerLoggedOutEvent(player));
                    out.println("Player logged out");
                }
                case "quit" -> {
                    return false;
                }
                default -> out.println("Unknown command " + a[0]);
            }
        } catch (RuntimeException e) {
            out.println("Error: " + e);
        }
        return true;
    }

    private ServerLevel level() {
        return (ServerLevel) player.level();
    }

    private Screen screen() {
        if (minecraft.screen == null) {
            throw new IllegalStateException("no screen is open");
        }
        return minecraft.screen;
    }

    private static BlockPos pos(String[] a, int from) {
        return new BlockPos(Integer.parseInt(a[from]), Integer.parseInt(a[from + 1]), Integer.parseInt(a[from + 2]));
    }

    private static Item item(String id) {
        Item item = BuiltInRegistries.ITEM.get(ResourceLocation.parse(id));
        if (item == null || item == Items.AIR) {
            throw new IllegalArgumentException("unknown item " + id);
        }
        return item;
    }

    private static Block block(String id) {
        Block block = BuiltInRegistries.BLOCK.get(ResourceLocation.parse(id));
        if (block == null) {
            throw new IllegalArgumentException("unknown block " + id);
        }
        return block;
    }

    private void give(Item item, int count) {
        ItemStack stack = new ItemStack(item, count);
        player.getInventory().add(stack);
        if (!stack.isEmpty()) {
            out.println("Inventory full: " + stack.getCount() + " left over");
        }
    }

    private void select(int slot) {
        if (slot < 0 || slot > 8) {
            throw new IllegalArgumentException("hotbar slots are 0-8");
        }
        player.getInventory().selected = slot;
    }

    private void dimension(String name) {
        ResourceKey<Level> key = levels.keySet().stream().filter(k -> k.location().getPath().equals(name))
                .findFirst().orElseThrow(() -> new IllegalArgumentException("unknown dimension " + name));
        player.setLevel(levels.get(key));
        minecraft.level = clientLevels.get(key);
    }

    /** Right-click: the main hand first, then the offhand unless the main hand's use took the click. */
    private void use() {
        if (minecraft.screen != null) {
            throw new IllegalStateException("a screen is open");
        }
        for (InteractionHand hand : InteractionHand.values()) {
            ItemStack stack = player.getItemInHand(hand);
            InteractionResultHolder<ItemStack> result = stack.use(player.level(), player, hand);
            out.println("Used " + hand + ": " + result.getResult());
            if (result.getResult().consumesAction()) {
                return;
            }
        }
    }

    /** A left click at GUI coordinates; the widget under it takes focus. */
    private void click(int x, int y) {
        mouseX = x;
        mouseY = y;
        if (!screen().mouseClicked(x, y, 0)) {
            out.println("Nothing to click there");
        }
    }

    /** The server menu's quick-move, repeated while it keeps moving the same item, then the client menu synced. */
    private void shiftClick(int index) {
        AbstractContainerMenu menu = player.containerMenu;
        if (menu == null || !(minecraft.screen instanceof AbstractContainerScreen<?> screen)) {
            throw new IllegalStateException("no menu is open");
        }
        Slot slot = menu.slots.get(index);
        ItemStack moved = menu.quickMoveStack(player, index);
        while (!moved.isEmpty() && ItemStack.isSameItem(slot.getItem(), moved)) {
            moved = menu.quickMoveStack(player, index);
        }
        List<Slot> clientSlots = screen.getMenu().slots;
        for (int i = 0; i < menu.slots.size(); i++) {
            // Slots over the player's own inventory already show the same stacks.
            if (clientSlots.get(i).container != menu.slots.get(i).container) {
                // Server stacks are copied straight into the client menu's slots. In the game, the
                // server sends these changes to the client over the network.
                clientSlots.get(i).set(menu.slots.get(i).getItem().copy());
            }
        }
    }

    private void screenshot(Path file) {
        BufferedImage image = new BufferedImage(Minecraft.GUI_WIDTH, Minecraft.GUI_HEIGHT, BufferedImage.TYPE_INT_ARGB);
        GuiGraphics graphics = new GuiGraphics(image);
        // The world behind the screen, as a plain sky.
        graphics.fill(0, 0, image.getWidth(), image.getHeight(), 0xFF78A7FF);
        screen().render(graphics, mouseX, mouseY, 0f);
        graphics.renderDeferredTooltip();
        try {
            if (file.toAbsolutePath().getParent() != null) {
                Files.createDirectories(file.toAbsolutePath().getParent());
            }
            ImageIO.write(image, "png", file.toFile());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        out.println("Saved screenshot " + file);
    }

    /** Game ticks: a menu no longer valid closes, then every stack of the inventory ticks. */
    private void tick(int count) {
        for (int i = 0; i < count; i++) {
            gameTime++;
            // A menu that is no longer valid is closed directly on both sides within the same
            // tick, with no packet exchanged between them.
            if (player.containerMenu != null && !player.containerMenu.stillValid(player)) {
                player.closeContainer();
                minecraft.setScreen(null);
                out.println("Menu closed: no longer valid");
            }
            player.getInventory().tick();
        }
    }

    private void printScreen() {
        Screen screen = screen();
        out.println("Screen " + screen.getClass().getSimpleName() + " \"" + screen.getTitle().getString() + "\"");
        for (AbstractWidget w : screen.children()) {
            StringBuilder line = new StringBuilder("  " + w.getClass().getSimpleName() + " at " + w.getX() + " "
                    + w.getY() + " size " + w.getWidth() + "x" + w.getHeight());
            line.append(w instanceof EditBox box ? " value \"" + box.getValue() + "\"" : "")
                    .append(" \"").append(w.getMessage().getString()).append('"');
            if (w.getTooltip() != null) {
                line.append(" tooltip \"").append(w.getTooltip().getMessage().getString()).append('"');
            }
            line.append(isSelected(w) ? " selected" : "").append(w.isFocused() ? " focused" : "");
            out.println(line);
        }
        if (screen instanceof AbstractContainerScreen<?> container) {
            for (Slot slot : container.getMenu().slots) {
                out.println("  slot " + slot.index + " at " + (container.getGuiLeft() + slot.x) + " "
                        + (container.getGuiTop() + slot.y) + ": " + describe(slot.getItem()));
            }
        }
    }

    /** Target buttons have a selected state; other widgets don't. */
    private static boolean isSelected(AbstractWidget widget) {
        try {
            Method method = widget.getClass().getMethod("isSelected");
            return Boolean.TRUE.equals(method.invoke(widget));
        } catch (ReflectiveOperationException e) {
            return false;
        }
    }

    private void printInventory() {
        Inventory inventory = player.getInventory();
        for (int i = 0; i <= Inventory.SLOT_OFFHAND; i++) {
            ItemStack stack = inventory.getItem(i);
            if (!stack.isEmpty()) {
                out.println("slot " + i + (i == inventory.selected ? " (selected)" : "")
                        + (i == Inventory.SLOT_OFFHAND ? " (offhand)" : "") + ": " + describe(stack));
            }
        }
    }

    /** Item id, count, damage and each data component as its saved form. */
    @SuppressWarnings("unchecked")
    private static String describe(ItemStack stack) {
        if (stack.isEmpty()) {
            return "empty";
        }
        StringBuilder text = new StringBuilder(BuiltInRegistries.ITEM.getKey(stack.getItem()) + " x" + stack.getCount());
        if (stack.isDamageableItem()) {
            text.append(" damage ").append(stack.getDamageValue()).append('/').append(stack.getMaxDamage());
        }
        stack.getComponents().forEach((type, value) -> {
            Codec<Object> codec = (Codec<Object>) type.codec();
            text.append(' ').append(BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(type)).append('=')
                    .append(codec != null ? codec.encode(value) : value);
        });
        return text.toString();
    }

    private void printTooltip(int slot) {
        ItemStack stack = player.getInventory().getItem(slot);
        for (Component line : stack.getTooltipLines(Item.TooltipContext.EMPTY, player, TooltipFlag.NORMAL)) {
            String color = line instanceof MutableComponent m && m.getColor() != null
                    ? m.getColor().name().toLowerCase(Locale.ROOT) : "default";
            out.println("  \"" + line.getString() + "\" " + color);
        }
    }

    /** The open screen, for tests that drive the game through calls. */
    public Minecraft minecraft() {
        return minecraft;
    }

    public ServerPlayer player() {
        return player;
    }
}
