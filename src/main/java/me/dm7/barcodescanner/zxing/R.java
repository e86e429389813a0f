package me.dm7.barcodescanner.zxing;

public final class R {
    private R() {}

    public static final class color {
        private color() {}

        public static final int viewfinder_border = 0x7F06023F;
        public static final int viewfinder_laser = 0x7F060240;
        public static final int viewfinder_mask = 0x7F060241;
    }

    public static final class integer {
        private integer() {}

        public static final int viewfinder_border_length = 2131361821;
        public static final int viewfinder_border_width = 2131361822;
    }

    public static final class layout {
        private layout() {}

        public static final int merge_camera_preview_view_finder = 0x7F0C00B3;
    }

    public static final class id {
        private id() {}

        public static final int camera_preview = 0x7F0900D9;
        public static final int view_finder_view = 0x7F09053C;
    }
}
