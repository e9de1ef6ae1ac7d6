/*
 * Stand-in for the city picker (com.lljjcoder), which no registry here serves.
 * Replaces CityConfig: how many levels the picker shows and which names start selected.
 */
package com.lljjcoder.citywheel;

public class CityConfig {
    /**
     * There is no PRO (province only) type in this stub, unlike the picker's WheelType, which has
     * it.
     */
    public enum WheelType {
        PRO_CITY_DIS, PRO_CITY
    }

    private final WheelType wheelType;
    private final String province;
    private final String city;
    private final String district;

    private CityConfig(Builder builder) {
        wheelType = builder.wheelType;
        province = builder.province;
        city = builder.city;
        district = builder.district;
    }

    public WheelType getWheelType() {
        return wheelType;
    }

    /** Name selected at first in each level (the first row if no row has it). */
    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public static class Builder {
        private WheelType wheelType = WheelType.PRO_CITY_DIS;
        private String province;
        private String city;
        private String district;

        // The picker here shows plain lists, which never wrap around: the cyclic flags change nothing.
        public Builder provinceCyclic(boolean cyclic) {
            return this;
        }

        public Builder cityCyclic(boolean cyclic) {
            return this;
        }

        public Builder districtCyclic(boolean cyclic) {
            return this;
        }

        public Builder setCityWheelType(WheelType wheelType) {
            this.wheelType = wheelType;
            return this;
        }

        public Builder province(String province) {
            this.province = province;
            return this;
        }

        public Builder city(String city) {
            this.city = city;
            return this;
        }

        public Builder district(String district) {
            this.district = district;
            return this;
        }

        public CityConfig build() {
            return new CityConfig(this);
        }
    }
}
