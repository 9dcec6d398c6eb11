// Stand-in for Minecraft's BlockPos and its MutableBlockPos cursor.
package net.minecraft.core;

public class BlockPos extends Vec3i {
    public BlockPos(int x, int y, int z) {
        super(x, y, z);
    }

    public static BlockPos containing(double x, double y, double z) {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public BlockPos immutable() {
        return this;
    }

    public static class MutableBlockPos extends BlockPos {
        public MutableBlockPos() {
            super(0, 0, 0);
        }

        public MutableBlockPos setWithOffset(Vec3i origin, int dx, int dy, int dz) {
            set(origin.getX() + dx, origin.getY() + dy, origin.getZ() + dz);
            return this;
        }

        /** A fixed copy, since this cursor keeps moving. */
        @Override
        public BlockPos immutable() {
            return new BlockPos(getX(), getY(), getZ());
        }
    }
}
