/*
 * Holds the full control state of an infrared air-conditioner remote as enum and int fields and
 * turns it into a 14-byte command frame. getArray asks getBytes for positions 1 to 13, and each
 * position sums the data values of a few enum fields whose nonzero values sit in separate bits, so
 * the sum acts as a bitwise OR. getByte14 then appends the sum of those thirteen values modulo
 * 256. The current mode decides whether the heat or the cool temperature and half-degree flag are
 * encoded. The nested enums map each setting to its numeric value, and the temperature enums
 * translate degrees to codes by table lookup; getTestArray returns a fixed frame built without any
 * of this state.
 */
package com.ralsadex.framework.entity;

public class AirConditionerInfraredDevice extends InfraredDevice {

    private static final long serialVersionUID = -8651193056120480764L;
    private ControlType controlType = ControlType.NORMAL;//控制代码
    private CustomCode customCode = CustomCode.NORMAL;
    private O2 o2 = O2.STOP;
    private PM25 pm25 = PM25.STOP;//PM2.5
    private UVLamp uvLamp = UVLamp.OFF;//紫外
    private DigitalDisplay digitalDisplay = DigitalDisplay.ON;//数码显示
    private Saving saving = Saving.OFF;
    private Health health = Health.OFF;//健康引擎
    private Mildew mildew = Mildew.OFF;// 除霉
    private Strong strong = Strong.OFF;//超强
    private Feeling feeling = Feeling.OFF;//体感模式
    private TempFeelingMode tempFeelingMode = TempFeelingMode.OFF;//舒适模式
    private HumanFollow humanFollow = HumanFollow.OFF;// 人体感应
    private int setFeelingTemp = 22;// 舒适设置温度 温度舒适模式下所设置的温度
    private Fan3D fan3d = Fan3D.OFF;// 3D
    private Left2Right left2Right = Left2Right.OFF;//左右扫风
    private AutoClean autoClean = AutoClean.OFF;// 自洁
    private ELHeat eLheat = ELHeat.OFF;// 电辅热
    private MachineCode machineCode = MachineCode.ONE;//机器码
    private Power power = Power.OFF;//电源
    private RunMode runmode = RunMode.CONTINU; //运行模式
    private Bee bee = Bee.ON;// 蜂鸣器
    /**
     * Besides its own code, mode selects whether setCoolTemp or setHeatTemp goes into position 8
     * and whether coolAddHalf or heatAddHalf goes into position 13, so the other value of each
     * pair is kept but not sent.
     */
    private Mode mode = Mode.COOL;//模式
    /**
     * Encoded through SetCoolTemp, which has codes only for 16 to 31; any other value is sent as
     * 0, the same code as 31.
     */
    private int setCoolTemp = 23;//设置制冷温度
    private int setHeatTemp = 23;//设置制热温度
    private FanSpeed fanSpeed = FanSpeed.HIGH;//风速
    private UpDown upDown = UpDown.OFF;//上下扫风
    private Memory memory = Memory.OFF;//记忆
    /**
     * Sent as offTime / 10 with integer division, so the default 60 becomes 6 and 65 also becomes
     * 6; onTime is encoded the same way.
     */
    private int offTime = 60;//关机设置时间
    private int onTime = 60;//开机设置时间
    private AddHalf coolAddHalf = AddHalf.OFF;//制冷半度
    private AddHalf heatAddHalf = AddHalf.OFF;//制热半度

    public ControlType getControlType() {
        return controlType;
    }

    public void setControlType(ControlType controlType) {
        this.controlType = controlType;
    }

    public O2 getO2() {
        return o2;
    }

    public void setO2(O2 o2) {
        this.o2 = o2;
    }

    public PM25 getPm25() {
        return pm25;
    }

    public void setPm25(PM25 pm25) {
        this.pm25 = pm25;
    }

    public UVLamp getUvLamp() {
        return uvLamp;
    }

    public void setUvLamp(UVLamp uvLamp) {
        this.uvLamp = uvLamp;
    }

    public DigitalDisplay getDigitalDisplay() {
        return digitalDisplay;
    }

    public void setDigitalDisplay(DigitalDisplay digitalDisplay) {
        this.digitalDisplay = digitalDisplay;
    }

    public Saving getSaving() {
        return saving;
    }

    public void setSaving(Saving saving) {
        this.saving = saving;
    }

    public Health getHealth() {
        return health;
    }

    public void setHealth(Health health) {
        this.health = health;
    }

    public Mildew getMildew() {
        return mildew;
    }

    public void setMildew(Mildew mildew) {
        this.mildew = mildew;
    }

    public Strong getStrong() {
        return strong;
    }

    public void setStrong(Strong strong) {
        this.strong = strong;
    }

    public Feeling getFeeling() {
        return feeling;
    }

    public void setFeeling(Feeling feeling) {
        this.feeling = feeling;
    }

    public TempFeelingMode getTempFeelingMode() {
        return tempFeelingMode;
    }

    public void setTempFeelingMode(TempFeelingMode tempFeelingMode) {
        this.tempFeelingMode = tempFeelingMode;
    }

    public HumanFollow getHumanFollow() {
        return humanFollow;
    }

    public void setHumanFollow(HumanFollow humanFollow) {
        this.humanFollow = humanFollow;
    }

    public int getSetFeelingTemp() {
        return setFeelingTemp;
    }

    public void setSetFeelingTemp(int setFeelingTemp) {
        this.setFeelingTemp = setFeelingTemp;
    }

    public Fan3D getFan3d() {
        return fan3d;
    }

    public void setFan3d(Fan3D fan3d) {
        this.fan3d = fan3d;
    }

    public Left2Right getLeft2Right() {
        return left2Right;
    }

    public void setLeft2Right(Left2Right left2Right) {
        this.left2Right = left2Right;
    }

    public AutoClean getAutoClean() {
        return autoClean;
    }

    public void setAutoClean(AutoClean autoClean) {
        this.autoClean = autoClean;
    }

    public ELHeat getElheat() {
        return eLheat;
    }

    public void setElheat(ELHeat eLheat) {
        this.eLheat = eLheat;
    }

    /**
     * Passes the four strings unchanged to the InfraredDevice constructor; every setting starts at
     * the field defaults above.
     */
    public AirConditionerInfraredDevice(String leadcode, String levelNums,
                                        String dataOne, String dataZero) {
        super(leadcode, levelNums, dataOne, dataZero);
    }

    public MachineCode getMachineCode() {
        return machineCode;
    }

    public AddHalf getCoolAddHalf() {
        return coolAddHalf;
    }

    public void setCoolAddHalf(AddHalf coolAddHalf) {
        this.coolAddHalf = coolAddHalf;
    }

    public AddHalf getHeatAddHalf() {
        return heatAddHalf;
    }

    public void setHeatAddHalf(AddHalf heatAddHalf) {
        this.heatAddHalf = heatAddHalf;
    }

    public void setMachineCode(MachineCode machineCode) {
        this.machineCode = machineCode;
    }

    public Power getPower() {
        return power;
    }

    public void setPower(Power power) {
        this.power = power;
    }

    public RunMode getRunMode() {
        return runmode;
    }

    public void setRunmode(RunMode runmode) {
        this.runmode = runmode;
    }

    public Bee getBee() {
        return bee;
    }

    public void setBee(Bee bee) {
        this.bee = bee;
    }

    public Mode getMode() {
        return mode;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public int getSetCoolTemp() {
        return setCoolTemp;
    }

    public void setSetCoolTemp(int setCoolTemp) {
        this.setCoolTemp = setCoolTemp;
    }

    public int getSetHeatTemp() {
        return setHeatTemp;
    }

    public void setSetHeatTemp(int setHeatTemp) {
        this.setHeatTemp = setHeatTemp;
    }

    public FanSpeed getFanSpeed() {
        return fanSpeed;
    }

    public void setFanSpeed(FanSpeed fanSpeed) {
        this.fanSpeed = fanSpeed;
    }

    public UpDown getUpDown() {
        return upDown;
    }

    public void setUpDown(UpDown upDown) {
        this.upDown = upDown;
    }

    public Memory getMemory() {
        return memory;
    }

    public void setMemory(Memory memory) {
        this.memory = memory;
    }

    public int getOffTime() {
        return offTime;
    }

    public void setOffTime(int offTime) {
        this.offTime = offTime;
    }

    public int getOnTime() {
        return onTime;
    }

    public void setOnTime(int onTime) {
        this.onTime = onTime;
    }

    /**
     * Returns the value of frame position 1 to 13, normally 0 to 255, which getArray stores at
     * array index position - 1; any other position yields 0. Each value is computed from the
     * fields at call time, so a setter call changes the next frame built.
     */
    private int getBytes(int position) {
        int bytes = 0;
        switch (position) {
            case 1:
                // Position 1 is the control code: 0x23 (35) for NORMAL or 0x24 (36) for CHECK.
                bytes = controlType.getData();
                break;
            // Positions 2 to 5 are constant and match bytes 2 to 5 of getTestArray.
            case 2:
                bytes = 203;
                break;
            case 3:
                bytes = 38;
                break;
            case 4:
                bytes = 1;
                break;
            case 5:
                bytes = 0;
                break;
            case 6:
                // Power (bit 2), run mode (bits 3-4), buzzer (bit 5), display (bit 6) and saving
                // (bit 7) never overlap, so the sum equals their OR; with the defaults this is 0 +
                // 0 + 32 + 0 + 0 = 32.
                bytes = power.getData() + runmode.getData() + bee.getData()
                        + digitalDisplay.getData() + saving.getData();
                break;
            case 7:
                // Mode codes stay below 16, so health (16) and strong (64) add without carrying
                // into them; the default COOL with both off gives 3.
                bytes = mode.getData() + health.getData() + strong.getData();
                break;
            case 8:
                // Every Mode constant is listed, so bytes is always set here; for example COOL
                // with setCoolTemp 23 gives code 8, while HEAT reads setHeatTemp instead.
                switch (mode) {
                    case HEAT:
                        bytes = SetHeatTemp.getData(setHeatTemp);
                        break;
                    case COOL:
                    case AUTO:
                    case FAN:
                    case DRY:
                        bytes = SetCoolTemp.getData(setCoolTemp);
                        break;
                }
                break;
            case 9:
                // Fan speed uses bits 0-2, swing bits 3-5 (56) and human follow bit 7; the default
                // HIGH with both off gives 5.
                bytes = fanSpeed.getData() + upDown.getData()
                        + humanFollow.getData();
                break;
            case 10:
                bytes = getTime(offTime);
                break;
            case 11:
                bytes = getTime(onTime);
                break;
            case 12:
                bytes = 0;
                break;
            case 13:
                // The half-degree flag follows the same heat/cool split as position 8, so the flag
                // sent always belongs to the temperature sent.
                AddHalf addHalf = AddHalf.OFF;
                switch (mode) {
                    case HEAT:
                        addHalf = heatAddHalf;
                        break;
                    case COOL:
                    case AUTO:
                    case FAN:
                    case DRY:
                        addHalf = coolAddHalf;
                        break;
                }
                // 3D (bit 0), left-right swing (bit 3), half degree (bit 5) and electric heat (bit
                // 7) are disjoint; all four ON gives 1 + 8 + 32 + 128 = 169.
                bytes = fan3d.getData() + left2Right.getData()
                        + addHalf.getData() + eLheat.getData();
                break;
            default:
                break;
        }
        return bytes;
    }

    /**
     * Integer division drops the remainder, so 65 and 69 both give 6; the byte cast in getArray
     * then keeps only the low 8 bits of the result.
     */
    private int getTime(int time) {
        return time / 10;
    }

    /**
     * Recomputes all thirteen positions instead of reading the array, and sums them as ints before
     * any byte cast, so Java's signed bytes play no part. With every default setting the sum is 35
     * + 203 + 38 + 1 + 0 + 32 + 3 + 8 + 5 + 6 + 6 + 0 + 0 = 337, and 337 % 256 = 81.
     */
    private int getByte14() {
        int byte14 = getBytes(1) + getBytes(2) + getBytes(3) + getBytes(4) + getBytes(5)
                + getBytes(6) + getBytes(7) + getBytes(8) + getBytes(9) + getBytes(10)
                + getBytes(11) + getBytes(12) + getBytes(13);
        return byte14 % 256;
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("airconditioner statue:\n");
        sb.append("power:" + power.name() + "\n");
        sb.append("runmode:" + runmode.name() + "\n");
        sb.append("mode:" + mode.name() + "\n");
        sb.append("setCoolTemp:" + setCoolTemp + "\n");
        sb.append("setHeatTemp:" + setHeatTemp + "\n");
        sb.append("addHalf:" + coolAddHalf.name() + "\n");
        sb.append("addHalf:" + heatAddHalf.name() + "\n");
        sb.append("fanSpeed:" + fanSpeed.name() + "\n");
        sb.append("humanFollow:" + humanFollow.name() + "\n");
        sb.append("left2Right:" + left2Right.name() + "\n");
        sb.append("upDown:" + upDown.name() + "\n");
        sb.append("strong:" + strong.name() + "\n");
        sb.append("saving:" + saving.name() + "\n");
        sb.append("health:" + health.name() + "\n");
        sb.append("digitalDisplay:" + digitalDisplay.name() + "\n");
        sb.append("bee:" + bee.name() + "\n");
        sb.append("fan3d:" + fan3d.name() + "\n");
        sb.append("offTime:" + offTime + "\n");
        sb.append("onTime:" + onTime + "\n");
        return sb.toString();
    }

    @Override
    public byte[] getArray() {
        // Index i holds position i + 1; the (byte) cast keeps the low 8 bits, so position 2 (203)
        // is stored as the signed byte -53, which is 0xCB once masked with 0xFF.
        byte[] array = new byte[14];
        for (int i = 0; i < 13; i++) {
            array[i] = (byte) getBytes(i + 1);
        }
        array[13] = (byte) getByte14();
        return array;
    }


    // Fixed sample frame; the last byte is the sum of the others modulo 255
    public byte[] getTestArray() {
        // Read through the enums above, indexes 0 and 5 to 12 give NORMAL control, power ON plus
        // buzzer ON (0x24 = 4 + 32), AUTO mode (8), temperature code 8 (23 degrees), AUTO fan,
        // zero timers and electric heat ON (0x80).
        byte[] array = new byte[14];
        array[0] = 0x23;
        array[1] = (byte) 0xcb;
        array[2] = 0x26;
        array[3] = 0x01;
        array[4] = 0x00;
        array[5] = 0x24;
        array[6] = 0x08;
        array[7] = 0x08;
        array[8] = 0x00;
        array[9] = 0x00;
        array[10] = 0x00;
        array[11] = 0x00;
        array[12] = (byte) 0x80;
        // The bytes are added as signed values, so 0xcb counts as -53 and 0x80 as -128; the total
        // is -55, Java's % keeps the sign, and the stored last byte is (byte) -55, which is 0xC9.
        int checksum = (array[0] + array[1] + array[2] + array[3] + array[4] + array[5] + array[6] + array[7]
                + array[8] + array[9] + array[10] + array[11] + array[12]) % 255;
        array[13] = (byte) checksum;
        return array;

    }

    /**
     * 电源
     */
    public enum Power {
        /**
         * ON adds 4 (bit 2) to position 6, and its flag is true, so isOn matches the constant's
         * name.
         */
        OFF(0, false), ON(4, true);
        private int data;
        private boolean flag;

        private Power(int data, boolean flag) {
            this.data = data;
            this.flag = flag;
        }

        public boolean isOn() {
            return flag;
        }

        public int getData() {
            return data;
        }
    }

    /**
     * 机型码
     */
    public enum MachineCode {
        /**
         * Data equals the declaration order, 0 to 3.
         */
        ONE(0), TWO(1), THREE(2), FOUR(3);
        private int data;

        private MachineCode(int data) {
            this.data = data;
        }

        public int getData() {
            return data;
        }
    }

    /**
     * 紫外灯
     *
     */
    public enum UVLamp {
        /**
         * ON carries 8 (bit 3); isOn returns the flag, true only for ON.
         */
        OFF(0, false), ON(8, true);
        private int data;
        private boolean flag;

        private UVLamp(int data, boolean flag) {
            this.data = data;
            this.flag = flag;
        }

        public boolean isOn() {
            return flag;
        }

        public int getData() {
            return data;
        }
    }

    /**
     * PM2.5
     */
    public enum PM25 {
        /**
         * Data values are 0 to 3 shifted left by 4, filling bits 4-5; INVALID has both bits set
         * (48 = 16 + 32).
         */
        STOP(0), AUTO(16), ON(32), INVALID(48);
        private int data;

        private PM25(int data) {
            this.data = data;
        }

        public int getData() {
            return data;
        }
    }

    /**
     * 负氧离子
     */
    public enum O2 {
        /**
         * Data is a two-bit value that does not follow declaration order: LOW is 2 and MID is 1,
         * so encode with getData, not ordinal().
         */
        STOP(0), LOW(2), MID(1), HIGH(3);
        private int data;

        private O2(int data) {
            this.data = data;
        }

        public int getData() {
            return data;
        }
    }

    /**
     * 自定义码
     */
    public enum CustomCode {
        /**
         * Data equals the declaration order, 0 to 2.
         */
        NORMAL(0), DAYU(1), JINGHUA(2);// 精华
        private int data;

        private CustomCode(int data) {
            this.data = data;
        }

        public int getData() {
            return data;
        }
    }

    /**
     * 控制代码
     *
     */
    public enum ControlType {
        /**
         * Sent as frame byte 1; NORMAL matches byte 0 of getTestArray.
         */
        NORMAL(0x23), CHECK(0x24);
        private int data;

        private ControlType(int data) {
            this.data = data;
        }

        public int getData() {
            return data;
        }
    }


    /**
     * 模式
     */
    public enum Mode {
        /**
         * Codes 1 to 8 fit bits 0-3 of position 7 and are not in declaration order; AUTO is 8 and
         * HEAT is 1.
         */
        AUTO(8), COOL(3), DRY(2), FAN(7), HEAT(1);
        private int data;

        private Mode(int data) {
            this.data = data;
        }

        public int getData() {
            return data;
        }
    }

    /**
     * 运行模式
     *
     */
    public enum RunMode {
        /**
         * Timer flags use bit 3 (TIMEOFF, 8) and bit 4 (TIMEON, 16); DOUBLE sets both, 24 = 8 +
         * 16.
         */
        CONTINU(0), TIMEON(16), TIMEOFF(8), DOUBLE(24);
        private int data;

        private RunMode(int data) {
            this.data = data;
        }

        public int getData() {
            return data;
        }
    }


    /**
     * 风速
     */
    public enum FanSpeed {
        /**
         * Codes fit bits 0-2 of position 9 and skip 4; SLEEP is 1 and HIGH is 5.
         */
        AUTO(0), LOW(2), MID(3), HIGH(5), SLEEP(1);
        private int data;

        private FanSpeed(int data) {
            this.data = data;
        }

        public int getData() {
            return data;
        }
    }

    /**
     * 上下扫风
     */
    public enum UpDown {
        /**
         * ON sets bits 3 to 5 together, 56 = 8 + 16 + 32, leaving bits 0-2 to the fan speed.
         */
        OFF(0, false), ON(56, true);
        private int data;
        private boolean flag;

        private UpDown(int data, boolean flag) {
            this.data = data;
            this.flag = flag;
        }

        public boolean isOn() {
            return flag;
        }

        public int getData() {
            return data;
        }
    }

    /**
     * 人体跟随
     */
    public enum HumanFollow {
        /**
         * ON sets bit 7 (128) of position 9.
         */
        OFF(0, false), ON(128, true);
        private int data;
        private boolean flag;

        private HumanFollow(int data, boolean flag) {
            this.data = data;
            this.flag = flag;
        }

        public boolean isOn() {
            return flag;
        }

        public int getData() {
            return data;
        }
    }

    /**
     * 记忆
     */
    public enum Memory {
        /**
         * The flag is true where data is nonzero, which here is OFF (2), so isOn returns true for
         * OFF and false for ON.
         */
        ON(0, false), OFF(2, true);
        private int data;
        private boolean flag;

        private Memory(int data, boolean flag) {
            this.data = data;
            this.flag = flag;
        }

        public boolean isOn() {
            return flag;
        }

        public int getData() {
            return data;
        }
    }

    /**
     * 制冷温度
     */
    public enum SetCoolTemp {
        /**
         * Code is 31 minus the temperature: 31 degrees gives 0 and 16 degrees gives 15, so warmer
         * settings give smaller codes.
         */
        _31(0, 31), _30(1, 30), _29(2, 29), _28(3, 28), _27(4, 27), _26(5, 26), _25(6, 25), _24(7, 24), _23(8, 23), _22(9, 22), _21(10, 21), _20(11, 20), _19(12, 19),
        _18(13, 18), _17(14, 17), _16(15, 16);
        private int data;
        private int value;

        private SetCoolTemp(int data, int value) {
            this.data = data;
            this.value = value;
        }

        /**
         * Linear search by degrees; returns null when no constant matches, for example 15 or 32.
         */
        public static SetCoolTemp getClass(int value) {
            for (SetCoolTemp m : SetCoolTemp.values()) {
                if (m.getValue() == value) {
                    return m;
                }
            }
            return null;
        }

        public int getValue() {
            return value;
        }

        /**
         * Returns 0 when no constant matches, which is also the code for 31, so an out-of-range
         * value such as 40 is sent as 31 degrees.
         */
        public static int getData(int value) {
            for (SetCoolTemp m : SetCoolTemp.values()) {
                if (m.getValue() == value) {
                    return m.data;
                }
            }
            return 0;
        }
    }


    /**
     * 制热温度
     */
    public enum SetHeatTemp {
        /**
         * Same table as SetCoolTemp, code = 31 - degrees; for example 23 degrees gives 8.
         */
        _31(0, 31), _30(1, 30), _29(2, 29), _28(3, 28), _27(4, 27), _26(5, 26), _25(6, 25), _24(7, 24), _23(8, 23), _22(9, 22), _21(10, 21), _20(11, 20), _19(12, 19),
        _18(13, 18), _17(14, 17), _16(15, 16);
        private int data;
        private int value;

        private SetHeatTemp(int data, int value) {
            this.data = data;
            this.value = value;
        }

        public static SetHeatTemp getClass(int value) {
            for (SetHeatTemp m : SetHeatTemp.values()) {
                if (m.getValue() == value) {
                    return m;
                }
            }
            return null;
        }

        public int getValue() {
            return value;
        }

        /**
         * Unmatched values also return 0, the code for 31 degrees.
         */
        public static int getData(int value) {
            for (SetHeatTemp m : SetHeatTemp.values()) {
                if (m.getValue() == value) {
                    return m.data;
                }
            }
            return 0;
        }
    }

    public enum Bee {

        /**
         * ON sets bit 5 (32) of position 6; it is the default, so a fresh object already sends 32
         * there.
         */
        OFF(0, false), ON(32, true);

        private int data;
        private boolean flag;

        private Bee(int data, boolean flag) {
            this.data = data;
            this.flag = flag;
        }

        public boolean isOn() {
            return flag;
        }

        public int getData() {
            return data;
        }
    }

    /**
     * 超强
     */
    public enum Strong {
        /**
         * ON sets bit 6 (64) of position 7.
         */
        OFF(0, false), ON(64, true);

        private int data;
        private boolean flag;

        private Strong(int data, boolean flag) {
            this.data = data;
            this.flag = flag;
        }

        public boolean isOn() {
            return flag;
        }

        public int getData() {
            return data;
        }
    }

    /**
     * 除霉
     *
     */
    public enum Mildew {
        /**
         * ON carries 32 (bit 5); isOn returns the flag, true only for ON.
         */
        OFF(0, false), ON(32, true);

        private int data;
        private boolean flag;

        private Mildew(int data, boolean flag) {
            this.data = data;
            this.flag = flag;
        }

        public boolean isOn() {
            return flag;
        }

        public int getData() {
            return data;
        }
    }

    /**
     * 健康引擎
     */
    public enum Health {
        /**
         * ON sets bit 4 (16) of position 7, just above the four bits of the mode code.
         */
        OFF(0, false), ON(16, true);

        private int data;
        private boolean flag;

        private Health(int data, boolean flag) {
            this.data = data;
            this.flag = flag;
        }

        public boolean isOn() {
            return flag;
        }

        public int getData() {
            return data;
        }
    }

    /**
     * 体感模式
     */
    public enum Feeling {
        /**
         * ON carries 128 (bit 7); isOn returns the flag, true only for ON.
         */
        OFF(0, false), ON(128, true);
        private int data;
        private boolean flag;

        private Feeling(int data, boolean flag) {
            this.data = data;
            this.flag = flag;
        }

        public boolean isOn() {
            return flag;
        }

        public int getData() {
            return data;
        }
    }

    /**
     * 体感温度
     */
    public enum SetFeelingTemp {
        /**
         * Each code is the value's eight bits in reverse order: 1 (00000001) becomes 128
         * (10000000), 3 becomes 192, 16 becomes 8 and 50 (00110010) becomes 76 (01001100).
         */
        _0(0, 0), _1(128, 1), _2(64, 2), _3(192, 3), _4(32, 4), _5(160, 5), _6(96, 6), _7(224, 7), _8(16, 8), _9(144, 9),
        _10(80, 10), _11(208, 11), _12(48, 12), _13(176, 13), _14(112, 14), _15(240, 15), _16(8, 16), _17(136, 17), _18(72, 18), _19(200, 19),
        _20(40, 20), _21(168, 21), _22(104, 22), _23(232, 23), _24(24, 24), _25(152, 25), _26(88, 26), _27(216, 27), _28(56, 28), _29(184, 29),
        _30(120, 30), _31(248, 31), _32(4, 32), _33(132, 33), _34(68, 34), _35(196, 35), _36(36, 36), _37(164, 37), _38(100, 38), _39(228, 39),
        _40(20, 40), _41(148, 41), _42(84, 42), _43(212, 43), _44(52, 44), _45(180, 45), _46(116, 46), _47(244, 47), _48(12, 48), _49(140, 49), _50(76, 50);
        private int data;
        private int value;

        private SetFeelingTemp(int data, int value) {
            this.data = data;
            this.value = value;
        }

        /**
         * Linear search by value; returns null outside 0 to 50.
         */
        public static SetFeelingTemp getClass(int value) {
            for (SetFeelingTemp m : SetFeelingTemp.values()) {
                if (m.getValue() == value) {
                    return m;
                }
            }
            return null;
        }

        public int getValue() {
            return value;
        }

        /**
         * Returns 0 for values outside 0 to 50, the same code as _0.
         */
        public static int getData(int value) {
            for (SetFeelingTemp m : SetFeelingTemp.values()) {
                if (m.getValue() == value) {
                    return m.data;
                }
            }
            return 0;
        }
    }

    /**
     * 舒适模式下的选择
     *
     */
    public enum TempFeelingMode {
        /**
         * Cool choices carry bit 3 and hot choices bit 2; the second of each pair adds bit 0
         * (COOL2 = 8 + 1, HOT2 = 4 + 1).
         */
        OFF(0), COOL1(8), COOL2(9), HOT1(4), HOT2(5);

        private int data;

        private TempFeelingMode(int data) {
            this.data = data;
        }

        public int getData() {
            return data;
        }
    }

    public enum Saving {
        /**
         * ON sets bit 7 (128) of position 6, the top bit of that byte.
         */
        OFF(0, false), ON(128, true);
        private int data;
        private boolean flag;

        private Saving(int data, boolean flag) {
            this.data = data;
            this.flag = flag;
        }

        public boolean isOn() {
            return flag;
        }

        public int getData() {
            return data;
        }
    }

    /**
     * 数码显示
     */
    public enum DigitalDisplay {
        /**
         * Data 64 marks the display OFF and ON adds nothing to position 6; the flag follows the
         * data, so isOn is true for OFF and false for ON.
         */
        ON(0, false), OFF(64, true);
        private int data;
        private boolean flag;

        private DigitalDisplay(int data, boolean flag) {
            this.data = data;
            this.flag = flag;
        }

        public boolean isOn() {
            return flag;
        }

        public int getData() {
            return data;
        }
    }

    /**
     * 左右扫风控制
     *
     */
    public enum Left2Right {
        /**
         * ON sets bit 3 (8) of position 13.
         */
        OFF(0, false), ON(8, true);
        private int data;
        private boolean flag;

        private Left2Right(int data, boolean flag) {
            this.data = data;
            this.flag = flag;
        }

        public boolean isOn() {
            return flag;
        }

        public int getData() {
            return data;
        }
    }

    /**
     * 自清洁
     *
     */
    public enum AutoClean {
        /**
         * ON carries 64 (bit 6); isOn returns the flag, true only for ON.
         */
        OFF(0, false), ON(64, true);
        private int data;
        private boolean flag;

        private AutoClean(int data, boolean flag) {
            this.data = data;
            this.flag = flag;
        }

        public boolean isOn() {
            return flag;
        }

        public int getData() {
            return data;
        }
    }

    /**
     * 3D模式
     *
     */
    public enum Fan3D {
        /**
         * ON sets bit 0 (1) of position 13.
         */
        OFF(0, false), ON(1, true);
        private int data;
        private boolean flag;

        private Fan3D(int data, boolean flag) {
            this.data = data;
            this.flag = flag;
        }

        public boolean isOn() {
            return flag;
        }

        public int getData() {
            return data;
        }
    }

    /**
     * 半度
     */
    public enum AddHalf {
        /**
         * ON sets bit 5 (32) of position 13; the mode decides whether the cool or the heat flag
         * supplies it.
         */
        OFF(0, false), ON(32, true);
        private int data;
        private boolean flag;

        private AddHalf(int data, boolean flag) {
            this.data = data;
            this.flag = flag;
        }

        public boolean isOn() {
            return flag;
        }

        public int getData() {
            return data;
        }
    }

    /**
     * 电辅热
     */
    public enum ELHeat {
        /**
         * ON sets bit 7 (128) of position 13, the same value as 0x80 at index 12 of getTestArray.
         */
        OFF(0, false), ON(128, true);
        private int data;
        private boolean flag;

        private ELHeat(int data, boolean flag) {
            this.data = data;
            this.flag = flag;
        }

        public boolean isOn() {
            return flag;
        }

        public int getData() {

            return data;
        }
    }
}
