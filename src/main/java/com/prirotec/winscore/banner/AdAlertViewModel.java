package com.prirotec.winscore.banner;

import com.prirotec.winscore.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of the advert endpoints: a list of adverts.
 */
public class AdAlertViewModel extends BaseBean<List<AdAlertViewModel.DataBean>> {

    /**
     * One advert. Serializable for Intent extras; DkcAdvertManager also stores it as Gson JSON, so
     * the two client-side fields mMediaType and isShow travel with it.
     */
    public static class DataBean implements Serializable {

        private int id;
        /**
         * 9 Google ad, 10 Facebook native ad, 2 video, anything else a picture.
         */
        private int type;
        /**
         * 1 main banner, 2 inside lists, 3 top banner, 4 popup.
         */
        private int position;
        private String pic;
        private int width;
        private int height;
        /**
         * Passed with clickValueInt and clickValueString to ActivityJumpUtils.jump; 0 means not
         * clickable.
         */
        private int clickType;
        private int clickValueInt;
        private String clickValueString;
        private String googleAdIdentifier;
        private String title;
        /**
         * Unix seconds.
         */
        private long endTime;
        /**
         * Whole seconds as text: the splash countdown, or the interval between alert popups.
         */
        private String showTime;
        /**
         * Set on the client from the pic suffix: 1 image, 2 mp4 video, 3 gif.
         */
        public int mMediaType;
        /**
         * Set on the client once this advert was shown as an alert.
         */
        public boolean isShow;

        public int getId() {
            return id;
        }

        public int getType() {
            return type;
        }

        public int getPosition() {
            return position;
        }

        public String getPic() {
            return pic;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public int getClickType() {
            return clickType;
        }

        public int getClickValueInt() {
            return clickValueInt;
        }

        public String getClickValueString() {
            return clickValueString;
        }

        public String getGoogleAdIdentifier() {
            return googleAdIdentifier;
        }

        public String getTitle() {
            return title;
        }

        public long getEndTime() {
            return endTime;
        }

        public String getShowTime() {
            return showTime;
        }

        public void setShowTime(String showTime) {
            this.showTime = showTime;
        }
    }
}
