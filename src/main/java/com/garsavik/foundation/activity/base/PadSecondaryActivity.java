package com.garsavik.foundation.activity.base;

/**
 * Pad flavour of {@link SecondaryActivity}: the same toolbar and template methods; the pad screens
 * are chosen by {@link Constant#DEVICE_IS_PAD} and design at 1080.
 */
public abstract class PadSecondaryActivity extends SecondaryActivity {

    @Override
    public int getScreenDesignSize() {
        return 1080;
    }
}
