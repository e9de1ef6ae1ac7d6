/*
 * Reaching the city code takes two getters in a row, regeocode then addressComponent. A level
 * missing from the reply stays null, so each step needs a null check before the next.
 */
package com.zennorel.baselib.bean;

/**
 * Reverse-geocoding answer (not wrapped in BaseObjectBean); status "1" means success.
 */
public class RegeocodeBean {

    private String status;
    private Regeocode regeocode;

    public String getStatus() {
        return status;
    }

    public Regeocode getRegeocode() {
        return regeocode;
    }

    public static class Regeocode {

        private AddressComponent addressComponent;

        public AddressComponent getAddressComponent() {
            return addressComponent;
        }
    }

    /**
     * Declared at the outer level but reached only through Regeocode.
     */
    public static class AddressComponent {

        private String citycode;

        public String getCitycode() {
            return citycode;
        }
    }
}
