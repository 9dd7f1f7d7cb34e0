/*
 * Holds one purchasable item of a list: vendId, title, a valid time string, a real amount, an
 * activity amount and whether it has been bought. It has plain getters and setters only, and
 * nothing computes across fields.
 */
package com.landevel.entity.response.order;

public class BuyListData {
        private String vendId;
        private String title;
        private String validTime;
        private double realAmount;
        private double activityAmount;
        /**
         * Boxed Boolean rather than boolean, so the field starts as null and stays null until set,
         * unlike the two double amounts, which start at 0.0.
         */
        private Boolean isBought;

        public String getVendId() {
                return vendId;
        }

        public void setVendId(String vendId) {
                this.vendId = vendId;
        }

        public String getTitle() {
                return title;
        }

        public void setTitle(String title) {
                this.title = title;
        }

        public String getValidTime() {
                return validTime;
        }

        public void setValidTime(String validTime) {
                this.validTime = validTime;
        }

        public double getRealAmount() {
                return realAmount;
        }

        public void setRealAmount(double realAmount) {
                this.realAmount = realAmount;
        }

        public double getActivityAmount() {
                return activityAmount;
        }

        public void setActivityAmount(double activityAmount) {
                this.activityAmount = activityAmount;
        }

        public Boolean getBought() {
                return isBought;
        }

        public void setBought(Boolean bought) {
                isBought = bought;
        }
}
