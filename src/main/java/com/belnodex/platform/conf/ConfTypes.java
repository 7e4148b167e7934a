package com.belnodex.platform.conf;

/**
 * The value types the platform's XML data holds; each enum has the constants the code names.
 */
public class ConfTypes {

    public enum PageType {
    }

    public enum SectionType {
        opening
    }

    public enum DeviceType {
    }

    public enum VisibilityMode {
    }

    public enum Action {
    }

    public enum ButtonType {
    }

    public enum Os {
        android
    }

    public enum Device {
        smartphone, tablet
    }
}
