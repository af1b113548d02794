package app.core.base.api.navigation.bean.ocr;

import java.util.ArrayList;

/**
 * Reply of the text recognition service: code "0" means recognised, and data.items holds the
 * fields read from the picture, each a name and its value.
 */
public class OcrResult {
    public String code;
    public Result data;

    /**
     * The fields read from the picture.
     */
    public static class Result {
        public ArrayList<Item> items;

        /**
         * One field, for example the name "地址" with an address as its value.
         */
        public static class Item {
            public String name;
            public String value;
        }
    }
}
