/*
 * Groups integer ID values into twenty-four arrays and names positions inside some of them with
 * index constants. Every array lists its values in strictly ascending order. An index constant is
 * only a position, so it yields an ID only when it is read against its matching array. Adding,
 * removing or reordering an element shifts every later position, and any index constant pointing
 * at or past that spot must change with it.
 */
package app.resources;

public final class StyleableIds {
    /**
     * Fourteen arrays have no named positions: One through Seven, Nine, Twelve, Thirteen,
     * Fourteen, Eighteen, Nineteen and TwentyThree. styleableOne and styleableSeven both hold
     * 16843173 at position 0.
     */
    public static final int[] styleableOne = new int[]{ 16843173, 16843551, 16844359, 2130968630, 2130969013 };
    public static final int[] styleableTwo = new int[]{ 2130969012, 2130969394 };
    public static final int[] styleableThree = new int[]{ 16842931, 2130969020, 2130969021, 2130969022, 2130969069, 2130969079, 2130969080 };
    /**
     * Seven consecutive values, running from 2130968901 to 2130968907.
     */
    public static final int[] styleableFour = new int[]{ 2130968901, 2130968902, 2130968903, 2130968904, 2130968905, 2130968906, 2130968907 };
    public static final int[] styleableFive = new int[]{ 16844082, 16844083, 16844095, 16844143, 16844144, 2130968899, 2130968908, 2130968909, 2130968910, 2130969494 };
    public static final int[] styleableSix = new int[]{ 16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051 };
    public static final int[] styleableSeven = new int[]{ 16843173, 16844052 };
    /**
     * Fifty-one consecutive values from 2130968916 to 2130968966, so position n holds 2130968916 +
     * n.
     */
    public static final int[] styleableEight = new int[]{ 2130968916, 2130968917, 2130968918, 2130968919, 2130968920, 2130968921, 2130968922, 2130968923, 2130968924, 2130968925, 2130968926, 2130968927, 2130968928, 2130968929, 2130968930, 2130968931, 2130968932, 2130968933, 2130968934, 2130968935, 2130968936, 2130968937, 2130968938, 2130968939, 2130968940, 2130968941, 2130968942, 2130968943, 2130968944, 2130968945, 2130968946, 2130968947, 2130968948, 2130968949, 2130968950, 2130968951, 2130968952, 2130968953, 2130968954, 2130968955, 2130968956, 2130968957, 2130968958, 2130968959, 2130968960, 2130968961, 2130968962, 2130968963, 2130968964, 2130968965, 2130968966 };
    /**
     * Nine consecutive values, running from 2130969182 to 2130969190.
     */
    public static final int[] styleableNine = new int[]{ 2130969182, 2130969183, 2130969184, 2130969185, 2130969186, 2130969187, 2130969188, 2130969189, 2130969190 };
    /**
     * Sixty-seven entries. It holds attrFirst at position 11, attrSecond at 60 and attrThird at
     * 65, so those AttrIds values and this array have to stay in agreement.
     */
    public static final int[] styleableTen = new int[]{ 2130968667, 2130968673, 2130968674, 2130968675, 2130968676, 2130968677, 2130968678, 2130968679, 2130968680, 2130968681, 2130968682, 2130968683, 2130968796, 2130968797, 2130968800, 2130968801, 2130968802, 2130968803, 2130968804, 2130968813, 2130968814, 2130968815, 2130968816, 2130968863, 2130968968, 2130968969, 2130968988, 2130968989, 2130968990, 2130968991, 2130968992, 2130968993, 2130969008, 2130969195, 2130969196, 2130969197, 2130969219, 2130969220, 2130969221, 2130969222, 2130969223, 2130969224, 2130969225, 2130969226, 2130969227, 2130969228, 2130969229, 2130969230, 2130969231, 2130969232, 2130969233, 2130969234, 2130969235, 2130969236, 2130969237, 2130969238, 2130969239, 2130969240, 2130969315, 2130969316, 2130969317, 2130969319, 2130969320, 2130969321, 2130969322, 2130969337, 2130969341 };
    /**
     * Seven entries, each named by one of styleableElevenIndex0 through styleableElevenIndex6.
     */
    public static final int[] styleableEleven = new int[]{ 2130968640, 2130968641, 2130968643, 2130968831, 2130968832, 2130968833, 2130969085 };
    public static final int[] styleableTwelve = new int[]{ 16842948, 16842987, 16842993, 2130968867, 2130968868, 2130968869, 2130968870, 2130968871, 2130969019, 2130969297, 2130969375, 2130969390 };
    public static final int[] styleableThirteen = new int[]{ 2130968614, 2130968699, 2130968703, 2130968706, 2130968866, 2130969001, 2130969348, 2130969349 };
    /**
     * A single entry, with no index constant for it.
     */
    public static final int[] styleableFourteen = new int[]{ 2130969083 };
    /**
     * Nine entries, each named by one of styleableFifteenIndex0 through styleableFifteenIndex8.
     */
    public static final int[] styleableFifteen = new int[]{ 16842927, 16843028, 16843029, 2130968895, 2130968896, 2130968897, 2130968898, 2130968977, 2130969503 };
    public static final int[] styleableSixteen = new int[]{ 16843583, 16843584, 2130968795 };
    public static final int[] styleableSeventeen = new int[]{ 2130969173, 2130969318 };
    public static final int[] styleableEighteen = new int[]{ 2130969000, 2130969086 };
    public static final int[] styleableNineteen = new int[]{ 2130968738, 2130968872, 2130968974, 2130969207, 2130969214, 2130969218, 2130969288, 2130969289, 2130969298, 2130969368, 2130969373, 2130969374, 2130969452, 2130969453, 2130969454, 2130969455 };
    public static final int[] styleableTwenty = new int[]{ 2130969127, 2130969291, 2130969293, 2130969294, 2130969295 };
    public static final int[] styleableTwentyOne = new int[]{ 2130969333, 2130969334, 2130969335, 2130969336 };
    public static final int[] styleableTwentyTwo = new int[]{ 16843073, 16843160, 16843746, 2130969087 };
    public static final int[] styleableTwentyThree = new int[]{ 2130969004, 2130969499 };
    public static final int[] styleableTwentyFour = new int[]{ 2130968753, 2130969172 };
    // Attribute positions within the arrays above
    public static final int styleableFifteenIndex0 = 0;
    /**
     * For example, styleableFifteenIndex3 reads position 3 of styleableFifteen, which is
     * 2130968895.
     */
    public static final int styleableFifteenIndex1 = 1;
    public static final int styleableFifteenIndex2 = 2;
    public static final int styleableFifteenIndex3 = 3;
    public static final int styleableFifteenIndex4 = 4;
    public static final int styleableFifteenIndex5 = 5;
    public static final int styleableFifteenIndex6 = 6;
    public static final int styleableFifteenIndex7 = 7;
    public static final int styleableFifteenIndex8 = 8;
    /**
     * These cover all three entries of styleableSixteen; index 2 reads 2130968795.
     */
    public static final int styleableSixteenIndex0 = 0;
    public static final int styleableSixteenIndex1 = 1;
    public static final int styleableSixteenIndex2 = 2;
    /**
     * These cover both entries of styleableSeventeen.
     */
    public static final int styleableSeventeenIndex0 = 0;
    public static final int styleableSeventeenIndex1 = 1;
    /**
     * These cover all five entries of styleableTwenty; index 0 reads 2130969127.
     */
    public static final int styleableTwentyIndex0 = 0;
    public static final int styleableTwentyIndex1 = 1;
    public static final int styleableTwentyIndex2 = 2;
    public static final int styleableTwentyIndex3 = 3;
    public static final int styleableTwentyIndex4 = 4;
    /**
     * These cover all four entries of styleableTwentyOne, whose values run consecutively from
     * 2130969333 to 2130969336.
     */
    public static final int styleableTwentyOneIndex0 = 0;
    public static final int styleableTwentyOneIndex1 = 1;
    public static final int styleableTwentyOneIndex2 = 2;
    public static final int styleableTwentyOneIndex3 = 3;
    /**
     * These cover all four entries of styleableTwentyTwo.
     */
    public static final int styleableTwentyTwoIndex0 = 0;
    public static final int styleableTwentyTwoIndex1 = 1;
    public static final int styleableTwentyTwoIndex2 = 2;
    public static final int styleableTwentyTwoIndex3 = 3;
    /**
     * These cover both entries of styleableTwentyFour.
     */
    public static final int styleableTwentyFourIndex0 = 0;
    public static final int styleableTwentyFourIndex1 = 1;
    /**
     * For example, index 3 reads position 3 of styleableEleven, which is 2130968831.
     */
    public static final int styleableElevenIndex0 = 0;
    public static final int styleableElevenIndex1 = 1;
    public static final int styleableElevenIndex2 = 2;
    public static final int styleableElevenIndex3 = 3;
    public static final int styleableElevenIndex4 = 4;
    public static final int styleableElevenIndex5 = 5;
    public static final int styleableElevenIndex6 = 6;
    /**
     * The only named position in styleableEight; it reads 2130968916 + 45 = 2130968961.
     */
    public static final int styleableEightIndex45 = 45;
    /**
     * Positions 5, 33, 34 and 35 of styleableTen hold 2130968677, 2130969195, 2130969196 and
     * 2130969197.
     */
    public static final int styleableTenIndex5 = 5;
    public static final int styleableTenIndex33 = 33;
    public static final int styleableTenIndex34 = 34;
    public static final int styleableTenIndex35 = 35;
}
