/*
 * Wraps the BuyListData entries of a list response in one data field, returned as stored.
 */
package com.landevel.entity.response.order;

import java.util.ArrayList;

public class BuyListResponse {

        private ArrayList<BuyListData> data;

        public ArrayList<BuyListData> getData() {
                return data;
        }

        public void setData(ArrayList<BuyListData> data) {
                this.data = data;
        }
}
