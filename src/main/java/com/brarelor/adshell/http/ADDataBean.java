package com.brarelor.adshell.http;

import java.util.List;

/**
 * The ad config the server returns: jsonData is the config itself, a JSON string parsed into Ad.
 */
public class ADDataBean {
    /**
     * This holds JSON as text, so it has to be parsed again into Ad before use.
     */
    private String jsonData;

    public String getJsonData() {
        return jsonData;
    }

    /** The whole config: the splash and interstitial placements, the template placements, operation ads. */
    public static class Ad {
        /**
         * Each of these stays null when the config leaves it out, so callers must check before
         * use.
         */
        private SplashAndTableAd splash;
        private SplashAndTableAd table;
        private List<SplashAndTableAd> template;
        private List<InnerAd> inner;

        public SplashAndTableAd getSplash() {
            return splash;
        }

        public SplashAndTableAd getTable() {
            return table;
        }

        public List<SplashAndTableAd> getTemplate() {
            return template;
        }

        public List<InnerAd> getInner() {
            return inner;
        }
    }

    /**
     * One placement: its key, the daily cap (0 = off, below 0 = no cap), the minutes away before a
     * hot splash, and its sources in waterfall order.
     */
    public static class SplashAndTableAd {
        private String position;
        private int num;
        /**
         * A float, so parts of a minute are allowed: 0.5 means 30 seconds away.
         */
        private float intervalTime;
        /**
         * This list is kept in server order. Sort it with ListAd's compareTo to get the waterfall
         * order.
         */
        private List<ListAd> list;

        public String getPosition() {
            return position;
        }

        public int getNum() {
            return num;
        }

        public float getIntervalTime() {
            return intervalTime;
        }

        public List<ListAd> getList() {
            return list;
        }
    }

    /** One ad source of a placement; sources sort by order, lowest first. */
    public static class ListAd implements Comparable<ListAd> {
        private int order;
        private String source;
        private String advertKey;
        private int width;
        private int height;

        public ListAd(int order, String source, String advertKey, int width, int height) {
            this.order = order;
            this.source = source;
            this.advertKey = advertKey;
            this.width = width;
            this.height = height;
        }

        public String getSource() {
            return source;
        }

        public String getAdvertKey() {
            return advertKey;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        @Override
        public int compareTo(ListAd other) {
            // Integer.compare cannot overflow the way order - other.order could. Equal orders
            // compare as 0, and a stable sort such as Collections.sort keeps those in list order.
            return Integer.compare(order, other.order);
        }
    }

    /** The operation (self-run) ads of one position. */
    public static class InnerAd {
        private List<InnerListAd> list;

        public List<InnerListAd> getList() {
            return list;
        }
    }

    /** One operation ad: its type ("download", "h5", "h5_no_share", "deeplink", "app") and content. */
    public static class InnerListAd {
        /**
         * This is matched against the listed type names, which are compared as exact strings.
         */
        private String type;
        private String url;
        private String title;
        private String desc;

        public String getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }

        public String getTitle() {
            return title;
        }

        public String getDesc() {
            return desc;
        }
    }
}
