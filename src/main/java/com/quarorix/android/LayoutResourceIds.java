/*
 * Declares one int constant per layout resource id, 224 in all, covering every value from
 * 0x7F030000 through 0x7F0300DF with no gap or repeat. The decimal on each line is the hex in its
 * name: 0x7F030000 is 2130903040, and each constant adds its last two hex digits to that base. The
 * constants are declared in blocks rather than numeric order, and that order has no effect, since
 * each is an independent compile-time constant. Because javac copies compile-time constant values
 * into every class that reads them, a changed value only reaches callers once they are recompiled.
 */
package com.quarorix.android;

// Layout resource ids, each named after its id value.
public final class LayoutResourceIds {
    /**
     * First of a run of 26 ids, 0x7F03001A through 0x7F030033; 0x1A is 26, so the value is
     * 2130903040 + 26 = 2130903066.
     */
    public static final int LAYOUT_7F03001A = 2130903066;
    /**
     * Within a run, consecutive constants differ by exactly 1: 0x1B follows 0x1A, and 2130903067
     * follows 2130903066.
     */
    public static final int LAYOUT_7F03001B = 2130903067;
    public static final int LAYOUT_7F03001C = 2130903068;
    public static final int LAYOUT_7F03001D = 2130903069;
    public static final int LAYOUT_7F03001E = 2130903070;
    public static final int LAYOUT_7F03001F = 2130903071;
    public static final int LAYOUT_7F030020 = 2130903072;
    public static final int LAYOUT_7F030021 = 2130903073;
    public static final int LAYOUT_7F030022 = 2130903074;
    public static final int LAYOUT_7F030023 = 2130903075;
    public static final int LAYOUT_7F030024 = 2130903076;
    public static final int LAYOUT_7F030025 = 2130903077;
    public static final int LAYOUT_7F030026 = 2130903078;
    public static final int LAYOUT_7F030027 = 2130903079;
    public static final int LAYOUT_7F030028 = 2130903080;
    public static final int LAYOUT_7F030029 = 2130903081;
    public static final int LAYOUT_7F03002A = 2130903082;
    public static final int LAYOUT_7F03002B = 2130903083;
    public static final int LAYOUT_7F03002C = 2130903084;
    public static final int LAYOUT_7F03002D = 2130903085;
    public static final int LAYOUT_7F03002E = 2130903086;
    public static final int LAYOUT_7F03002F = 2130903087;
    public static final int LAYOUT_7F030030 = 2130903088;
    public static final int LAYOUT_7F030031 = 2130903089;
    public static final int LAYOUT_7F030032 = 2130903090;
    public static final int LAYOUT_7F030033 = 2130903091;
    /**
     * The lowest layout id, entry 0x00, is declared between runs rather than first; its value
     * 2130903040 is the base that every other constant in this class adds its low hex digits to.
     */
    public static final int LAYOUT_7F030000 = 2130903040;
    /**
     * Run of 26 ids from 0x7F03004E to 0x7F030067, placed ahead of the 0x34 to 0x4D run that fills
     * the gap before it; 0x4E is 78, giving 2130903118.
     */
    public static final int LAYOUT_7F03004E = 2130903118;
    public static final int LAYOUT_7F03004F = 2130903119;
    public static final int LAYOUT_7F030050 = 2130903120;
    public static final int LAYOUT_7F030051 = 2130903121;
    public static final int LAYOUT_7F030052 = 2130903122;
    public static final int LAYOUT_7F030053 = 2130903123;
    public static final int LAYOUT_7F030054 = 2130903124;
    public static final int LAYOUT_7F030055 = 2130903125;
    public static final int LAYOUT_7F030056 = 2130903126;
    public static final int LAYOUT_7F030057 = 2130903127;
    public static final int LAYOUT_7F030058 = 2130903128;
    public static final int LAYOUT_7F030059 = 2130903129;
    public static final int LAYOUT_7F03005A = 2130903130;
    public static final int LAYOUT_7F03005B = 2130903131;
    public static final int LAYOUT_7F03005C = 2130903132;
    public static final int LAYOUT_7F03005D = 2130903133;
    public static final int LAYOUT_7F03005E = 2130903134;
    public static final int LAYOUT_7F03005F = 2130903135;
    public static final int LAYOUT_7F030060 = 2130903136;
    public static final int LAYOUT_7F030061 = 2130903137;
    public static final int LAYOUT_7F030062 = 2130903138;
    public static final int LAYOUT_7F030063 = 2130903139;
    public static final int LAYOUT_7F030064 = 2130903140;
    public static final int LAYOUT_7F030065 = 2130903141;
    public static final int LAYOUT_7F030066 = 2130903142;
    /**
     * Closes the 0x4E run at 0x67, which is 103, so 2130903040 + 103 = 2130903143.
     */
    public static final int LAYOUT_7F030067 = 2130903143;
    /**
     * Run of 26 ids, 0x7F030034 through 0x7F03004D, completing the range between the 0x33 and 0x4E
     * entries above; 0x34 is 52, so 2130903040 + 52 = 2130903092.
     */
    public static final int LAYOUT_7F030034 = 2130903092;
    public static final int LAYOUT_7F030035 = 2130903093;
    public static final int LAYOUT_7F030036 = 2130903094;
    public static final int LAYOUT_7F030037 = 2130903095;
    public static final int LAYOUT_7F030038 = 2130903096;
    public static final int LAYOUT_7F030039 = 2130903097;
    public static final int LAYOUT_7F03003A = 2130903098;
    public static final int LAYOUT_7F03003B = 2130903099;
    public static final int LAYOUT_7F03003C = 2130903100;
    public static final int LAYOUT_7F03003D = 2130903101;
    public static final int LAYOUT_7F03003E = 2130903102;
    public static final int LAYOUT_7F03003F = 2130903103;
    public static final int LAYOUT_7F030040 = 2130903104;
    public static final int LAYOUT_7F030041 = 2130903105;
    public static final int LAYOUT_7F030042 = 2130903106;
    public static final int LAYOUT_7F030043 = 2130903107;
    public static final int LAYOUT_7F030044 = 2130903108;
    public static final int LAYOUT_7F030045 = 2130903109;
    public static final int LAYOUT_7F030046 = 2130903110;
    public static final int LAYOUT_7F030047 = 2130903111;
    public static final int LAYOUT_7F030048 = 2130903112;
    public static final int LAYOUT_7F030049 = 2130903113;
    public static final int LAYOUT_7F03004A = 2130903114;
    public static final int LAYOUT_7F03004B = 2130903115;
    public static final int LAYOUT_7F03004C = 2130903116;
    public static final int LAYOUT_7F03004D = 2130903117;
    /**
     * Entry 0x01, 2130903041, is again declared alone between runs; the same single-entry pattern
     * follows for 0x02 and 0x03.
     */
    public static final int LAYOUT_7F030001 = 2130903041;
    /**
     * Run of 26 ids, 0x7F030082 to 0x7F03009B; 0x82 is 130, so the value is 2130903040 + 130 =
     * 2130903170.
     */
    public static final int LAYOUT_7F030082 = 2130903170;
    public static final int LAYOUT_7F030083 = 2130903171;
    public static final int LAYOUT_7F030084 = 2130903172;
    public static final int LAYOUT_7F030085 = 2130903173;
    public static final int LAYOUT_7F030086 = 2130903174;
    public static final int LAYOUT_7F030087 = 2130903175;
    public static final int LAYOUT_7F030088 = 2130903176;
    public static final int LAYOUT_7F030089 = 2130903177;
    public static final int LAYOUT_7F03008A = 2130903178;
    public static final int LAYOUT_7F03008B = 2130903179;
    public static final int LAYOUT_7F03008C = 2130903180;
    public static final int LAYOUT_7F03008D = 2130903181;
    public static final int LAYOUT_7F03008E = 2130903182;
    public static final int LAYOUT_7F03008F = 2130903183;
    public static final int LAYOUT_7F030090 = 2130903184;
    public static final int LAYOUT_7F030091 = 2130903185;
    public static final int LAYOUT_7F030092 = 2130903186;
    public static final int LAYOUT_7F030093 = 2130903187;
    public static final int LAYOUT_7F030094 = 2130903188;
    public static final int LAYOUT_7F030095 = 2130903189;
    public static final int LAYOUT_7F030096 = 2130903190;
    public static final int LAYOUT_7F030097 = 2130903191;
    public static final int LAYOUT_7F030098 = 2130903192;
    public static final int LAYOUT_7F030099 = 2130903193;
    public static final int LAYOUT_7F03009A = 2130903194;
    /**
     * Closes the 0x82 run at 0x9B, which is 155, giving 2130903195, one below the 0x9C run
     * declared further down.
     */
    public static final int LAYOUT_7F03009B = 2130903195;
    /**
     * Run of 26 ids, 0x7F030068 to 0x7F030081, covering the entries between 0x67 above and 0x82;
     * 0x68 is 104, giving 2130903144.
     */
    public static final int LAYOUT_7F030068 = 2130903144;
    public static final int LAYOUT_7F030069 = 2130903145;
    public static final int LAYOUT_7F03006A = 2130903146;
    public static final int LAYOUT_7F03006B = 2130903147;
    public static final int LAYOUT_7F03006C = 2130903148;
    public static final int LAYOUT_7F03006D = 2130903149;
    public static final int LAYOUT_7F03006E = 2130903150;
    public static final int LAYOUT_7F03006F = 2130903151;
    public static final int LAYOUT_7F030070 = 2130903152;
    public static final int LAYOUT_7F030071 = 2130903153;
    public static final int LAYOUT_7F030072 = 2130903154;
    public static final int LAYOUT_7F030073 = 2130903155;
    public static final int LAYOUT_7F030074 = 2130903156;
    public static final int LAYOUT_7F030075 = 2130903157;
    public static final int LAYOUT_7F030076 = 2130903158;
    public static final int LAYOUT_7F030077 = 2130903159;
    public static final int LAYOUT_7F030078 = 2130903160;
    public static final int LAYOUT_7F030079 = 2130903161;
    public static final int LAYOUT_7F03007A = 2130903162;
    public static final int LAYOUT_7F03007B = 2130903163;
    public static final int LAYOUT_7F03007C = 2130903164;
    public static final int LAYOUT_7F03007D = 2130903165;
    public static final int LAYOUT_7F03007E = 2130903166;
    public static final int LAYOUT_7F03007F = 2130903167;
    public static final int LAYOUT_7F030080 = 2130903168;
    /**
     * 0x81 is 129, giving 2130903169, one below 0x82 at the head of the run declared earlier.
     */
    public static final int LAYOUT_7F030081 = 2130903169;
    /**
     * Entry 0x02, 2130903042, separates the 0x68 to 0x9B runs from the 0x9C to 0xCF runs that
     * follow.
     */
    public static final int LAYOUT_7F030002 = 2130903042;
    /**
     * Run of 26 ids, 0x7F0300B6 to 0x7F0300CF; 0xB6 is 182, so 2130903040 + 182 = 2130903222.
     */
    public static final int LAYOUT_7F0300B6 = 2130903222;
    public static final int LAYOUT_7F0300B7 = 2130903223;
    public static final int LAYOUT_7F0300B8 = 2130903224;
    public static final int LAYOUT_7F0300B9 = 2130903225;
    public static final int LAYOUT_7F0300BA = 2130903226;
    public static final int LAYOUT_7F0300BB = 2130903227;
    public static final int LAYOUT_7F0300BC = 2130903228;
    public static final int LAYOUT_7F0300BD = 2130903229;
    public static final int LAYOUT_7F0300BE = 2130903230;
    public static final int LAYOUT_7F0300BF = 2130903231;
    public static final int LAYOUT_7F0300C0 = 2130903232;
    public static final int LAYOUT_7F0300C1 = 2130903233;
    public static final int LAYOUT_7F0300C2 = 2130903234;
    public static final int LAYOUT_7F0300C3 = 2130903235;
    public static final int LAYOUT_7F0300C4 = 2130903236;
    public static final int LAYOUT_7F0300C5 = 2130903237;
    public static final int LAYOUT_7F0300C6 = 2130903238;
    public static final int LAYOUT_7F0300C7 = 2130903239;
    public static final int LAYOUT_7F0300C8 = 2130903240;
    public static final int LAYOUT_7F0300C9 = 2130903241;
    public static final int LAYOUT_7F0300CA = 2130903242;
    public static final int LAYOUT_7F0300CB = 2130903243;
    public static final int LAYOUT_7F0300CC = 2130903244;
    public static final int LAYOUT_7F0300CD = 2130903245;
    public static final int LAYOUT_7F0300CE = 2130903246;
    /**
     * 0xCF is 207, giving 2130903247, the highest value declared before the final 0xD0 to 0xDF
     * run.
     */
    public static final int LAYOUT_7F0300CF = 2130903247;
    /**
     * Run of 26 ids, 0x7F03009C to 0x7F0300B5, filling the range between 0x9B and 0xB6; 0x9C is
     * 156, giving 2130903196.
     */
    public static final int LAYOUT_7F03009C = 2130903196;
    public static final int LAYOUT_7F03009D = 2130903197;
    public static final int LAYOUT_7F03009E = 2130903198;
    public static final int LAYOUT_7F03009F = 2130903199;
    public static final int LAYOUT_7F0300A0 = 2130903200;
    public static final int LAYOUT_7F0300A1 = 2130903201;
    public static final int LAYOUT_7F0300A2 = 2130903202;
    public static final int LAYOUT_7F0300A3 = 2130903203;
    public static final int LAYOUT_7F0300A4 = 2130903204;
    public static final int LAYOUT_7F0300A5 = 2130903205;
    public static final int LAYOUT_7F0300A6 = 2130903206;
    public static final int LAYOUT_7F0300A7 = 2130903207;
    public static final int LAYOUT_7F0300A8 = 2130903208;
    public static final int LAYOUT_7F0300A9 = 2130903209;
    public static final int LAYOUT_7F0300AA = 2130903210;
    public static final int LAYOUT_7F0300AB = 2130903211;
    public static final int LAYOUT_7F0300AC = 2130903212;
    public static final int LAYOUT_7F0300AD = 2130903213;
    public static final int LAYOUT_7F0300AE = 2130903214;
    public static final int LAYOUT_7F0300AF = 2130903215;
    public static final int LAYOUT_7F0300B0 = 2130903216;
    public static final int LAYOUT_7F0300B1 = 2130903217;
    public static final int LAYOUT_7F0300B2 = 2130903218;
    public static final int LAYOUT_7F0300B3 = 2130903219;
    public static final int LAYOUT_7F0300B4 = 2130903220;
    public static final int LAYOUT_7F0300B5 = 2130903221;
    /**
     * Entry 0x03, 2130903043, is the last of the four single entries declared between runs.
     */
    public static final int LAYOUT_7F030003 = 2130903043;
    /**
     * Run of 16 ids, 0x7F0300D0 to 0x7F0300DF, shorter than the 26-entry runs above; 0xD0 is 208,
     * giving 2130903248.
     */
    public static final int LAYOUT_7F0300D0 = 2130903248;
    public static final int LAYOUT_7F0300D1 = 2130903249;
    public static final int LAYOUT_7F0300D2 = 2130903250;
    public static final int LAYOUT_7F0300D3 = 2130903251;
    public static final int LAYOUT_7F0300D4 = 2130903252;
    public static final int LAYOUT_7F0300D5 = 2130903253;
    public static final int LAYOUT_7F0300D6 = 2130903254;
    public static final int LAYOUT_7F0300D7 = 2130903255;
    public static final int LAYOUT_7F0300D8 = 2130903256;
    public static final int LAYOUT_7F0300D9 = 2130903257;
    public static final int LAYOUT_7F0300DA = 2130903258;
    public static final int LAYOUT_7F0300DB = 2130903259;
    public static final int LAYOUT_7F0300DC = 2130903260;
    public static final int LAYOUT_7F0300DD = 2130903261;
    public static final int LAYOUT_7F0300DE = 2130903262;
    /**
     * 0xDF is 223, so 2130903040 + 223 = 2130903263, the highest layout id declared here; the 224
     * entries from 0x00 to 0xDF match the 224 constants.
     */
    public static final int LAYOUT_7F0300DF = 2130903263;
    /**
     * Run of 22 ids, 0x7F030004 through 0x7F030019, which closes the low end of the range together
     * with the four single entries and the 0x1A run at the top; 0x04 gives 2130903044.
     */
    public static final int LAYOUT_7F030004 = 2130903044;
    public static final int LAYOUT_7F030005 = 2130903045;
    public static final int LAYOUT_7F030006 = 2130903046;
    public static final int LAYOUT_7F030007 = 2130903047;
    public static final int LAYOUT_7F030008 = 2130903048;
    public static final int LAYOUT_7F030009 = 2130903049;
    public static final int LAYOUT_7F03000A = 2130903050;
    public static final int LAYOUT_7F03000B = 2130903051;
    public static final int LAYOUT_7F03000C = 2130903052;
    public static final int LAYOUT_7F03000D = 2130903053;
    public static final int LAYOUT_7F03000E = 2130903054;
    public static final int LAYOUT_7F03000F = 2130903055;
    public static final int LAYOUT_7F030010 = 2130903056;
    public static final int LAYOUT_7F030011 = 2130903057;
    public static final int LAYOUT_7F030012 = 2130903058;
    public static final int LAYOUT_7F030013 = 2130903059;
    public static final int LAYOUT_7F030014 = 2130903060;
    public static final int LAYOUT_7F030015 = 2130903061;
    public static final int LAYOUT_7F030016 = 2130903062;
    public static final int LAYOUT_7F030017 = 2130903063;
    public static final int LAYOUT_7F030018 = 2130903064;
    /**
     * The last declaration is 0x19, which is 25, so 2130903065; it sits one below 2130903066, the
     * first constant in the class.
     */
    public static final int LAYOUT_7F030019 = 2130903065;
}
