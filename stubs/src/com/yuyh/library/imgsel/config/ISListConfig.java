/*
 * Stand-in for the image selector (com.yuyh.library.imgsel, not served here): picking pictures
 * from the gallery (one, or up to maxNum), with the camera offered beside it, each optionally
 * cropped like ISCameraConfig. The system's picker draws its own screen, so the colours, texts
 * and back icon of the selector's screen are taken and not used.
 */
package com.yuyh.library.imgsel.config;

import java.io.Serializable;

public class ISListConfig implements Serializable {
    public final boolean multiSelect, needCamera, needCrop;
    public final int maxNum, aspectX, aspectY, outputX, outputY;
    public final String title;

    private ISListConfig(Builder builder) {
        multiSelect = builder.multiSelect;
        needCamera = builder.needCamera;
        needCrop = builder.needCrop;
        maxNum = builder.maxNum;
        aspectX = builder.aspectX;
        aspectY = builder.aspectY;
        outputX = builder.outputX;
        outputY = builder.outputY;
        title = builder.title;
    }

    public static class Builder {
        private boolean multiSelect = true, needCamera = true, needCrop;
        private int maxNum = 9, aspectX = 1, aspectY = 1, outputX = 500, outputY = 500;
        private String title = "Images";

        public Builder multiSelect(boolean multiSelect) {
            this.multiSelect = multiSelect;
            return this;
        }

        public Builder maxNum(int maxNum) {
            this.maxNum = maxNum;
            return this;
        }

        public Builder needCamera(boolean needCamera) {
            this.needCamera = needCamera;
            return this;
        }

        public Builder needCrop(boolean needCrop) {
            this.needCrop = needCrop;
            return this;
        }

        public Builder cropSize(int aspectX, int aspectY, int outputX, int outputY) {
            this.aspectX = aspectX;
            this.aspectY = aspectY;
            this.outputX = outputX;
            this.outputY = outputY;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder btnText(String text) {
            return this;
        }

        public Builder btnTextColor(int color) {
            return this;
        }

        public Builder statusBarColor(int color) {
            return this;
        }

        public Builder backResId(int resId) {
            return this;
        }

        public Builder titleColor(int color) {
            return this;
        }

        public Builder titleBgColor(int color) {
            return this;
        }

        public Builder allImagesText(String text) {
            return this;
        }

        public ISListConfig build() {
            return new ISListConfig(this);
        }
    }
}
