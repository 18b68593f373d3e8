// Stand-in for Ice and Fire CE's common config: the dragon egg's hatch time.
package com.iafenvoy.iceandfire.config;

public final class IafCommonConfig {
    public static final IafCommonConfig INSTANCE = new IafCommonConfig();

    public final Dragon dragon = new Dragon();

    public static final class Dragon {
        public final IntValue eggBornTime = new IntValue(7200);
    }

    public static final class IntValue {
        private int value;

        IntValue(int value) {
            this.value = value;
        }

        public Integer getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }
    }
}
