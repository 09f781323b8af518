package com.dorleto.photocrop;

// Available cropping preset scenarios
enum CropPreset {
    /**
     * CropActivity switches between RECT and CIRCULAR only.
     */
    RECT,

    CIRCULAR,

    CUSTOMIZED_OVERLAY,

    MIN_MAX_OVERRIDE,

    SCALE_CENTER_INSIDE,
    CUSTOM
}
