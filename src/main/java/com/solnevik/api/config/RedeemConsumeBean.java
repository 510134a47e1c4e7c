/*
 * Serializable record of a redemption result: a goods info string, status and type codes, and a
 * list of item entries. Each entry is a GameitemsBean holding an image, an id, info text, a name
 * and a count. All values are stored exactly as set, with no checks.
 */
package com.solnevik.api.config;

import java.io.Serializable;
import java.util.List;

public class RedeemConsumeBean implements Serializable {

    private String goodsinfo;
    private int status;
    private int type;
    /**
     * Null until setGameitems is called; the list is kept by reference, not copied.
     */
    private List<GameitemsBean> gameitems;

    public String getGoodsinfo() {
        return goodsinfo;
    }

    public int getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }

    public List<GameitemsBean> getGameitems() {
        return gameitems;
    }

    public void setGoodsinfo(String goodsinfo) {
        this.goodsinfo = goodsinfo;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setGameitems(List<GameitemsBean> gameitems) {
        this.gameitems = gameitems;
    }

    /**
     * Declared static, so item entries can be created without an enclosing RedeemConsumeBean.
     */
    public static class GameitemsBean {

        private String img;
        private String itemid;
        private String iteminfo;
        private String itemname;
        /**
         * The entry's quantity as a plain int; nothing here restricts it to positive values.
         */
        private int num;

        public String getImg() {
            return img;
        }

        public String getItemid() {
            return itemid;
        }

        public String getIteminfo() {
            return iteminfo;
        }

        public String getItemname() {
            return itemname;
        }

        public int getNum() {
            return num;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setItemid(String itemid) {
            this.itemid = itemid;
        }

        public void setIteminfo(String iteminfo) {
            this.iteminfo = iteminfo;
        }

        public void setItemname(String itemname) {
            this.itemname = itemname;
        }

        public void setNum(int num) {
            this.num = num;
        }
    }
}
