/*
 * Data refresh settings: which kind of data is refreshed, when the refresh runs, and whether
 * refresh UI is shown. Both enums use @SerializedName so Gson reads and writes them by name. Each
 * constant also holds a fixed int that getValue returns.
 */
package com.talmevo.app.interfaceKit;

import com.google.gson.annotations.SerializedName;

public class IKDataRefreshing extends IKConfig {
    public enum Type {
        /**
         * Gson maps JSON names through these annotations. For example, "OnlineData" becomes
         * OnlineData, whose getValue returns 2.
         */
        @SerializedName("Undefined") Undefined(0),
        @SerializedName("OfflineSync") OfflineSync(1),
        @SerializedName("OnlineData") OnlineData(2),;

        private final int value;

        public int getValue() {
            return value;
        }

        Type(int value) {
            this.value = value;
        }
    }

    public enum Policy {
        /**
         * A JSON value of "EveryAppearance" becomes EveryAppearance, whose getValue returns 3.
         */
        @SerializedName("DoNotRefresh") DoNotRefresh(0),
        @SerializedName("AppActivation") AppActivation(1),
        @SerializedName("FirstAppearance") FirstAppearance(2),
        @SerializedName("EveryAppearance") EveryAppearance(3),
        @SerializedName("UserInteraction") UserInteraction(4),;

        private final int value;

        public int getValue() {
            return value;
        }

        Policy(int value) {
            this.value = value;
        }
    }


    /**
     * These fields are package-private with no initializers. Until they are set, type and policy
     * are null and displayUI is false.
     */
    Type type;
    Policy policy;
    boolean displayUI;

    public IKDataRefreshing() {
        super();
    }

    public IKDataRefreshing(IKDataRefreshing dataRefreshing) {
        super();
        this.type = dataRefreshing.type;
        this.policy = dataRefreshing.policy;
        this.displayUI = dataRefreshing.displayUI;
    }

    @Override
    public IKDataRefreshing deepCopy() {
        return new IKDataRefreshing(this);
    }
}
