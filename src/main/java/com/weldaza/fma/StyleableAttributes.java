/*
 * Declares one fixed table of integer attribute ids per styleable. Each table is a public static
 * final int array, built once when the class is initialized and then shared by every reader of
 * that field. In every non-empty array the ids run in ascending order without repeats, and ids
 * beginning with 168 always come before ids beginning with 213. An id's position is its array
 * index, so inserting or removing an entry moves every later id to a new index. The final modifier
 * fixes only the array reference, not the element slots. Several arrays are empty, hold a single
 * id, or repeat another array's contents in a separate object.
 */
package com.weldaza.fma;

// Attribute id arrays read by styled views, one array per styleable.
public final class StyleableAttributes {
    /**
     * Twenty-nine ids, all beginning with 213, so index 0 is 2130968665 and the last valid index
     * is 28. Five of these ids, including index 0 and 2130970172 at the end, also appear in
     * attrSet005.
     */
    public static final int[]attrSet001 = new int[] {
        2130968665,
        2130968674,
        2130968675,
        2130968969,
        2130968970,
        2130968971,
        2130968972,
        2130968973,
        2130968974,
        2130969021,
        2130969058,
        2130969059,
        2130969099,
        2130969270,
        2130969278,
        2130969287,
        2130969288,
        2130969295,
        2130969318,
        2130969350,
        2130969489,
        2130969677,
        2130969754,
        2130969776,
        2130969777,
        2130969984,
        2130969989,
        2130970157,
        2130970172
    };
    /**
     * One id, so index 0 is the only valid index. 16842931 also opens attrSet059, attrSet099 and
     * attrSet151.
     */
    public static final int[]attrSet002 = new int[] {
        16842931
    };
    /**
     * Single entry 16843071, the same id that sits at index 0 of attrSet036 and also appears in
     * attrSet052, attrSet053, attrSet217 and attrSet220.
     */
    public static final int[]attrSet003 = new int[] {
        16843071
    };
    /**
     * Empty array: its length is 0, a loop over it runs no times, and reading index 0 throws
     * ArrayIndexOutOfBoundsException.
     */
    public static final int[]attrSet004 = new int[] {
    };
    /**
     * Six ids. Index 2 is 2130968858, the only one of them not also listed in attrSet001; the
     * other five keep the same relative order they have there.
     */
    public static final int[]attrSet005 = new int[] {
        2130968665,
        2130968674,
        2130968858,
        2130969270,
        2130969989,
        2130970172
    };
    /**
     * Two ids that are not adjacent, so index 1 holds 2130969326.
     */
    public static final int[]attrSet006 = new int[] {
        2130969137,
        2130969326
    };
    /**
     * Two ids two apart, 2130968616 and 2130968618; the id between them is not part of this set.
     */
    public static final int[]attrSet007 = new int[] {
        2130968616,
        2130968618
    };
    /**
     * Five ids: one beginning with 168 at index 0, then four beginning with 213. 2130968578 at
     * index 1 is also index 1 of attrSet143.
     */
    public static final int[]attrSet008 = new int[] {
        16842755,
        2130968578,
        2130969027,
        2130969028,
        2130970039
    };
    /**
     * Two ids; 2130970037 at index 1 is also the last entry of both attrSet192 and attrSet193.
     */
    public static final int[]attrSet009 = new int[] {
        2130968635,
        2130970037
    };
    /**
     * Eight ids, with 16842994 alone at index 0 ahead of seven ids beginning with 213.
     */
    public static final int[]attrSet010 = new int[] {
        16842994,
        2130968751,
        2130968754,
        2130969475,
        2130969476,
        2130969671,
        2130969875,
        2130969894
    };
    /**
     * Six ids, all beginning with 168, identical in value and order to attrSet199. The two fields
     * still name separate array objects, so == between them is false while Arrays.equals is true.
     */
    public static final int[]attrSet011 = new int[] {
        16843036,
        16843156,
        16843157,
        16843158,
        16843532,
        16843533
    };
    /**
     * Two ids; 16843161 at index 1 is also index 0 of attrSet013 and the sole entry of attrSet200.
     */
    public static final int[]attrSet012 = new int[] {
        16842960,
        16843161
    };
    /**
     * Four ids: 16843161 followed by the three consecutive ids 16843849 to 16843851 at indexes 1
     * to 3.
     */
    public static final int[]attrSet013 = new int[] {
        16843161,
        16843849,
        16843850,
        16843851
    };
    /**
     * Nine ids, three beginning with 168 and then six beginning with 213. 2130969099 at index 3 is
     * the whole of attrSet069 and recurs in many other sets, and 2130969464 and 2130969465 also
     * appear together in attrSet179.
     */
    public static final int[]attrSet014 = new int[] {
        16842964,
        16843919,
        16844096,
        2130969099,
        2130969138,
        2130969464,
        2130969465,
        2130969466,
        2130969960
    };
    /**
     * Four ids in two adjacent pairs: 2130969950 and 2130969951, then 2130969955 and 2130969956.
     */
    public static final int[]attrSet015 = new int[] {
        2130969950,
        2130969951,
        2130969955,
        2130969956
    };
    /**
     * Three consecutive ids, so the entry at index k equals 2130969459 plus k; for example, index
     * 2 is 2130969461.
     */
    public static final int[]attrSet016 = new int[] {
        2130969459,
        2130969460,
        2130969461
    };
    /**
     * Another empty array with length 0. Its field is a distinct object from attrSet004 even
     * though both hold nothing.
     */
    public static final int[]attrSet017 = new int[] {
    };
    /**
     * Four ids: one beginning with 168, then 2130969936, then the adjacent pair 2130970154 and
     * 2130970155.
     */
    public static final int[]attrSet018 = new int[] {
        16843033,
        2130969936,
        2130970154,
        2130970155
    };
    /**
     * Four ids: 16843074, which also opens attrSet208, then the three consecutive ids 2130970146
     * to 2130970148.
     */
    public static final int[]attrSet019 = new int[] {
        16843074,
        2130970146,
        2130970147,
        2130970148
    };
    /**
     * Seven ids, all beginning with 168, including the run 16843117 to 16843120 at indexes 1 to 4.
     */
    public static final int[]attrSet020 = new int[] {
        16842804,
        16843117,
        16843118,
        16843119,
        16843120,
        16843666,
        16843667
    };
    /**
     * Twenty-two ids. The run 2130969077 to 2130969085 skips 2130969081, and the last two ids,
     * 2130970043 and 2130970115, also close attrSet214.
     */
    public static final int[]attrSet021 = new int[] {
        16842804,
        2130968657,
        2130968658,
        2130968659,
        2130968660,
        2130968661,
        2130969077,
        2130969078,
        2130969079,
        2130969080,
        2130969082,
        2130969083,
        2130969084,
        2130969085,
        2130969106,
        2130969189,
        2130969228,
        2130969238,
        2130969383,
        2130969468,
        2130970043,
        2130970115
    };
    /**
     * The longest set at 127 ids: two beginning with 168, then 125 beginning with 213, so index 2
     * holds 2130968579. The run from 2130968579 to 2130968611 leaves out only 2130968592, which
     * attrSet129 holds. Indexes 117 to 126 hold the ten consecutive ids 2130970278 to 2130970287.
     */
    public static final int[]attrSet022 = new int[] {
        16842839,
        16842926,
        2130968579,
        2130968580,
        2130968581,
        2130968582,
        2130968583,
        2130968584,
        2130968585,
        2130968586,
        2130968587,
        2130968588,
        2130968589,
        2130968590,
        2130968591,
        2130968593,
        2130968594,
        2130968595,
        2130968596,
        2130968597,
        2130968598,
        2130968599,
        2130968600,
        2130968601,
        2130968602,
        2130968603,
        2130968604,
        2130968605,
        2130968606,
        2130968607,
        2130968608,
        2130968609,
        2130968610,
        2130968611,
        2130968617,
        2130968623,
        2130968624,
        2130968625,
        2130968626,
        2130968655,
        2130968719,
        2130968743,
        2130968744,
        2130968745,
        2130968746,
        2130968747,
        2130968757,
        2130968758,
        2130968803,
        2130968814,
        2130968875,
        2130968876,
        2130968877,
        2130968881,
        2130968883,
        2130968884,
        2130968885,
        2130968911,
        2130968913,
        2130968935,
        2130968985,
        2130969049,
        2130969054,
        2130969055,
        2130969061,
        2130969068,
        2130969090,
        2130969091,
        2130969095,
        2130969096,
        2130969098,
        2130969287,
        2130969310,
        2130969471,
        2130969472,
        2130969473,
        2130969474,
        2130969477,
        2130969478,
        2130969479,
        2130969480,
        2130969481,
        2130969482,
        2130969483,
        2130969484,
        2130969485,
        2130969712,
        2130969713,
        2130969714,
        2130969753,
        2130969755,
        2130969784,
        2130969786,
        2130969787,
        2130969788,
        2130969824,
        2130969830,
        2130969832,
        2130969833,
        2130969905,
        2130969906,
        2130970004,
        2130970079,
        2130970081,
        2130970082,
        2130970083,
        2130970085,
        2130970086,
        2130970087,
        2130970088,
        2130970103,
        2130970104,
        2130970175,
        2130970176,
        2130970185,
        2130970186,
        2130970257,
        2130970278,
        2130970279,
        2130970280,
        2130970281,
        2130970282,
        2130970283,
        2130970284,
        2130970285,
        2130970286,
        2130970287
    };
    /**
     * Single id 2130969800, also present in attrSet160 and attrSet206.
     */
    public static final int[]attrSet023 = new int[] {
        2130969800
    };
    /**
     * Two ids; 2130969832 at index 1 also appears in attrSet022.
     */
    public static final int[]attrSet024 = new int[] {
        16843534,
        2130969832
    };
    /**
     * Twenty-eight ids, all beginning with 213. The block from 2130968678 to 2130968695 leaves out
     * only 2130968684.
     */
    public static final int[]attrSet025 = new int[] {
        2130968653,
        2130968666,
        2130968678,
        2130968679,
        2130968680,
        2130968681,
        2130968682,
        2130968683,
        2130968685,
        2130968686,
        2130968687,
        2130968688,
        2130968689,
        2130968690,
        2130968691,
        2130968692,
        2130968693,
        2130968694,
        2130968695,
        2130969292,
        2130969293,
        2130969382,
        2130969588,
        2130969592,
        2130969686,
        2130969689,
        2130970250,
        2130970251
    };
    /**
     * Sixteen ids, with 16843065 the only one beginning with 168. 2130970197 also appears in
     * attrSet187.
     */
    public static final int[]attrSet026 = new int[] {
        16843065,
        2130969275,
        2130969317,
        2130969320,
        2130969325,
        2130969606,
        2130969865,
        2130969867,
        2130970197,
        2130970200,
        2130970217,
        2130970265,
        2130970271,
        2130970273,
        2130970274,
        2130970275
    };
    public static final int[]attrSet027 = new int[] {
        2130968941
    };
    /**
     * Single-entry set; any index other than 0 throws ArrayIndexOutOfBoundsException.
     */
    public static final int[]attrSet028 = new int[] {
        2130969463
    };
    /**
     * Seventeen ids, all beginning with 213, with seven consecutive ids 2130969172 to 2130969178
     * at indexes 3 to 9. 2130969704, 2130969706 and 2130969707 also appear together in attrSet031
     * and attrSet088.
     */
    public static final int[]attrSet029 = new int[] {
        2130968621,
        2130968676,
        2130969099,
        2130969172,
        2130969173,
        2130969174,
        2130969175,
        2130969176,
        2130969177,
        2130969178,
        2130969279,
        2130969600,
        2130969676,
        2130969704,
        2130969706,
        2130969707,
        2130969798
    };
    /**
     * Five ids ending with the pair 2130969837 and 2130969848, the same two ids that make up
     * attrSet121 and that recur together in many other sets.
     */
    public static final int[]attrSet030 = new int[] {
        16843072,
        2130968942,
        2130969343,
        2130969837,
        2130969848
    };
    /**
     * Twenty-five ids. The first five, from 16843039 through 2130968704, match the first five of
     * attrSet184. The run 2130968704 to 2130968714 leaves out only 2130968710, the sole id of
     * attrSet178.
     */
    public static final int[]attrSet031 = new int[] {
        16843039,
        16843040,
        16843840,
        2130968676,
        2130968704,
        2130968705,
        2130968706,
        2130968707,
        2130968708,
        2130968709,
        2130968711,
        2130968712,
        2130968713,
        2130968714,
        2130969249,
        2130969519,
        2130969520,
        2130969521,
        2130969704,
        2130969706,
        2130969707,
        2130969711,
        2130969837,
        2130969848,
        2130969861
    };
    public static final int[]attrSet032 = new int[] {
        2130968630
    };
    public static final int[]attrSet033 = new int[] {
        2130969783,
        2130969859
    };
    /**
     * Three consecutive ids, so index k holds 2130969862 plus k.
     */
    public static final int[]attrSet034 = new int[] {
        2130969862,
        2130969863,
        2130969864
    };
    /**
     * Four ids: one beginning with 168, then 2130968778, then the adjacent pair 2130968781 and
     * 2130968782.
     */
    public static final int[]attrSet035 = new int[] {
        16844100,
        2130968778,
        2130968781,
        2130968782
    };
    /**
     * Thirteen ids. The tail from 2130968976 to 2130968982 leaves out 2130968978 and 2130968981,
     * both of which attrSet183 includes.
     */
    public static final int[]attrSet036 = new int[] {
        16843071,
        16843072,
        2130968773,
        2130968774,
        2130968775,
        2130968779,
        2130968780,
        2130968783,
        2130968976,
        2130968977,
        2130968979,
        2130968980,
        2130968982
    };
    /**
     * Eleven consecutive ids, so the entry at index k is 2130968785 plus k; index 10, the last, is
     * 2130968795.
     */
    public static final int[]attrSet037 = new int[] {
        2130968785,
        2130968786,
        2130968787,
        2130968788,
        2130968789,
        2130968790,
        2130968791,
        2130968792,
        2130968793,
        2130968794,
        2130968795
    };
    /**
     * Six ids, every one of which also appears in attrSet210 and attrSet211. Those two sets add
     * 16843627, 16843628, 2130970006 and 2130970007.
     */
    public static final int[]attrSet038 = new int[] {
        16843247,
        16843248,
        16843249,
        2130969057,
        2130969995,
        2130969996
    };
    /**
     * Four ids: 16843016, then the consecutive run 2130968800 to 2130968802.
     */
    public static final int[]attrSet039 = new int[] {
        16843016,
        2130968800,
        2130968801,
        2130968802
    };
    /**
     * Forty-two ids: seven beginning with 168 at indexes 0 to 6, then thirty-five beginning with
     * 213, starting with 2130968806 at index 7.
     */
    public static final int[]attrSet040 = new int[] {
        16842804,
        16842901,
        16842904,
        16842923,
        16843039,
        16843087,
        16843237,
        2130968806,
        2130968807,
        2130968811,
        2130968812,
        2130968815,
        2130968816,
        2130968817,
        2130968819,
        2130968820,
        2130968821,
        2130968822,
        2130968823,
        2130968824,
        2130968825,
        2130968830,
        2130968831,
        2130968832,
        2130968834,
        2130968851,
        2130968852,
        2130968853,
        2130968854,
        2130968855,
        2130968856,
        2130968857,
        2130969121,
        2130969276,
        2130969296,
        2130969302,
        2130969803,
        2130969837,
        2130969848,
        2130969870,
        2130970105,
        2130970121
    };
    /**
     * Seven ids; 2130969834 and 2130969897 also appear in attrSet113.
     */
    public static final int[]attrSet041 = new int[] {
        2130968805,
        2130968826,
        2130968827,
        2130968828,
        2130969834,
        2130969895,
        2130969897
    };
    /**
     * Five ids with uneven gaps between them; 2130969324 also appears in attrSet104.
     */
    public static final int[]attrSet042 = new int[] {
        2130969316,
        2130969319,
        2130969321,
        2130969323,
        2130969324
    };
    public static final int[]attrSet043 = new int[] {
        2130968847,
        2130968850
    };
    /**
     * Three ids; 2130969560 at index 1 is also the sole entry of attrSet170.
     */
    public static final int[]attrSet044 = new int[] {
        2130968848,
        2130969560,
        2130969835
    };
    /**
     * Thirty-three ids, all beginning with 213, including eleven consecutive ids 2130969149 to
     * 2130969159. 2130970157 also appears in attrSet001, attrSet163 and attrSet219.
     */
    public static final int[]attrSet045 = new int[] {
        2130968863,
        2130968864,
        2130968865,
        2130968866,
        2130968867,
        2130968868,
        2130968983,
        2130969149,
        2130969150,
        2130969151,
        2130969152,
        2130969153,
        2130969154,
        2130969155,
        2130969156,
        2130969157,
        2130969158,
        2130969159,
        2130969171,
        2130969240,
        2130969591,
        2130969812,
        2130969814,
        2130969961,
        2130969984,
        2130969986,
        2130970157,
        2130970159,
        2130970160,
        2130970167,
        2130970168,
        2130970171,
        2130970174
    };
    public static final int[]attrSet046 = new int[] {
        2130969397,
        2130969398
    };
    /**
     * Five ids, with the three beginning with 168 first. 16843173 at index 0 also opens attrSet085
     * and appears in attrSet148.
     */
    public static final int[]attrSet047 = new int[] {
        16843173,
        16843551,
        16844359,
        2130968631,
        2130969375
    };
    /**
     * Six ids, each also present in attrSet182, which additionally holds 2130968990 to 2130968993.
     * Both sets skip 2130968994.
     */
    public static final int[]attrSet048 = new int[] {
        2130968989,
        2130968995,
        2130968996,
        2130968997,
        2130968998,
        2130968999
    };
    /**
     * Sixteen ids: fourteen beginning with 168, then 2130969228 and 2130969468 at indexes 14 and
     * 15.
     */
    public static final int[]attrSet049 = new int[] {
        16842901,
        16842902,
        16842903,
        16842904,
        16843105,
        16843106,
        16843107,
        16843108,
        16843692,
        16843958,
        16843959,
        16844144,
        16844159,
        16844165,
        2130969228,
        2130969468
    };
    /**
     * Thirty-two ids. 16842801 and 16843692 come first, so the first id beginning with 213,
     * 2130968885, sits at index 2.
     */
    public static final int[]attrSet050 = new int[] {
        16842801,
        16843692,
        2130968885,
        2130968887,
        2130968891,
        2130968893,
        2130968898,
        2130968902,
        2130968911,
        2130968918,
        2130968920,
        2130968924,
        2130968925,
        2130969228,
        2130969332,
        2130969335,
        2130969846,
        2130969847,
        2130969849,
        2130970045,
        2130970046,
        2130970053,
        2130970054,
        2130970061,
        2130970062,
        2130970063,
        2130970064,
        2130970065,
        2130970066,
        2130970084,
        2130970089,
        2130970090
    };
    /**
     * Four ids; the first two, 16843015 and 2130968748, are also the first two of attrSet117.
     */
    public static final int[]attrSet051 = new int[] {
        16843015,
        2130968748,
        2130968760,
        2130968761
    };
    /**
     * One hundred twenty-four ids, beginning with 16842948 as attrSet053, attrSet056, attrSet057
     * and attrSet097 also do. The run from 2130969399 to 2130969444 is unbroken. The ids skipped
     * after it, 2130969445, 2130969455 and 2130969456, all appear in attrSet059.
     */
    public static final int[]attrSet052 = new int[] {
        16842948,
        16842960,
        16842972,
        16842996,
        16842997,
        16842999,
        16843000,
        16843001,
        16843002,
        16843039,
        16843040,
        16843071,
        16843072,
        16843551,
        16843552,
        16843553,
        16843554,
        16843555,
        16843556,
        16843557,
        16843558,
        16843559,
        16843560,
        16843701,
        16843702,
        16843770,
        16843840,
        2130968637,
        2130968640,
        2130968699,
        2130968700,
        2130968701,
        2130968798,
        2130968947,
        2130968948,
        2130969076,
        2130969208,
        2130969209,
        2130969210,
        2130969211,
        2130969212,
        2130969213,
        2130969214,
        2130969215,
        2130969216,
        2130969217,
        2130969218,
        2130969219,
        2130969220,
        2130969222,
        2130969223,
        2130969224,
        2130969225,
        2130969226,
        2130969265,
        2130969399,
        2130969400,
        2130969401,
        2130969402,
        2130969403,
        2130969404,
        2130969405,
        2130969406,
        2130969407,
        2130969408,
        2130969409,
        2130969410,
        2130969411,
        2130969412,
        2130969413,
        2130969414,
        2130969415,
        2130969416,
        2130969417,
        2130969418,
        2130969419,
        2130969420,
        2130969421,
        2130969422,
        2130969423,
        2130969424,
        2130969425,
        2130969426,
        2130969427,
        2130969428,
        2130969429,
        2130969430,
        2130969431,
        2130969432,
        2130969433,
        2130969434,
        2130969435,
        2130969436,
        2130969437,
        2130969438,
        2130969439,
        2130969440,
        2130969441,
        2130969442,
        2130969443,
        2130969444,
        2130969446,
        2130969447,
        2130969448,
        2130969449,
        2130969450,
        2130969451,
        2130969452,
        2130969453,
        2130969454,
        2130969457,
        2130969462,
        2130969659,
        2130969666,
        2130969722,
        2130969737,
        2130969746,
        2130969778,
        2130969779,
        2130969780,
        2130970220,
        2130970222,
        2130970224,
        2130970262
    };
    /**
     * One hundred fifteen ids. After 16842948 come five consecutive ids, 16842965 to 16842969.
     * 2130968944 at index 34 is also the sole entry of attrSet231.
     */
    public static final int[]attrSet053 = new int[] {
        16842948,
        16842965,
        16842966,
        16842967,
        16842968,
        16842969,
        16842972,
        16842996,
        16842997,
        16842998,
        16842999,
        16843000,
        16843001,
        16843002,
        16843039,
        16843040,
        16843071,
        16843072,
        16843699,
        16843700,
        16843701,
        16843702,
        16843840,
        16844091,
        16844092,
        2130968699,
        2130968700,
        2130968701,
        2130968798,
        2130968839,
        2130968840,
        2130968841,
        2130968842,
        2130968843,
        2130968944,
        2130968947,
        2130968948,
        2130969208,
        2130969209,
        2130969210,
        2130969211,
        2130969212,
        2130969213,
        2130969214,
        2130969215,
        2130969216,
        2130969217,
        2130969218,
        2130969219,
        2130969220,
        2130969222,
        2130969223,
        2130969224,
        2130969225,
        2130969226,
        2130969265,
        2130969391,
        2130969399,
        2130969400,
        2130969401,
        2130969402,
        2130969403,
        2130969404,
        2130969405,
        2130969406,
        2130969407,
        2130969408,
        2130969409,
        2130969410,
        2130969411,
        2130969412,
        2130969413,
        2130969414,
        2130969415,
        2130969416,
        2130969417,
        2130969418,
        2130969419,
        2130969420,
        2130969421,
        2130969422,
        2130969423,
        2130969424,
        2130969425,
        2130969426,
        2130969427,
        2130969428,
        2130969429,
        2130969430,
        2130969431,
        2130969432,
        2130969433,
        2130969434,
        2130969435,
        2130969436,
        2130969437,
        2130969438,
        2130969439,
        2130969440,
        2130969441,
        2130969442,
        2130969443,
        2130969444,
        2130969446,
        2130969447,
        2130969448,
        2130969449,
        2130969450,
        2130969451,
        2130969452,
        2130969453,
        2130969454,
        2130969457,
        2130969458,
        2130969462
    };
    /**
     * Four consecutive ids; index k holds 2130969789 plus k.
     */
    public static final int[]attrSet054 = new int[] {
        2130969789,
        2130969790,
        2130969791,
        2130969792
    };
    public static final int[]attrSet055 = new int[] {
        2130968967,
        2130969742
    };
    /**
     * One hundred eight ids, matching attrSet052 with three differences: it lacks 2130968948, it
     * lacks sixteen ids inside the 2130969399 to 2130969444 run (such as 2130969402 to
     * 2130969404), and it adds 2130969667. So 124 minus 17 plus 1 gives 108.
     */
    public static final int[]attrSet056 = new int[] {
        16842948,
        16842960,
        16842972,
        16842996,
        16842997,
        16842999,
        16843000,
        16843001,
        16843002,
        16843039,
        16843040,
        16843071,
        16843072,
        16843551,
        16843552,
        16843553,
        16843554,
        16843555,
        16843556,
        16843557,
        16843558,
        16843559,
        16843560,
        16843701,
        16843702,
        16843770,
        16843840,
        2130968637,
        2130968640,
        2130968699,
        2130968700,
        2130968701,
        2130968798,
        2130968947,
        2130969076,
        2130969208,
        2130969209,
        2130969210,
        2130969211,
        2130969212,
        2130969213,
        2130969214,
        2130969215,
        2130969216,
        2130969217,
        2130969218,
        2130969219,
        2130969220,
        2130969222,
        2130969223,
        2130969224,
        2130969225,
        2130969226,
        2130969265,
        2130969399,
        2130969400,
        2130969401,
        2130969405,
        2130969409,
        2130969410,
        2130969411,
        2130969414,
        2130969415,
        2130969416,
        2130969417,
        2130969418,
        2130969419,
        2130969420,
        2130969421,
        2130969422,
        2130969423,
        2130969424,
        2130969425,
        2130969428,
        2130969433,
        2130969434,
        2130969437,
        2130969438,
        2130969439,
        2130969440,
        2130969441,
        2130969442,
        2130969443,
        2130969444,
        2130969446,
        2130969447,
        2130969448,
        2130969449,
        2130969450,
        2130969451,
        2130969452,
        2130969453,
        2130969454,
        2130969457,
        2130969462,
        2130969659,
        2130969666,
        2130969667,
        2130969722,
        2130969737,
        2130969746,
        2130969778,
        2130969779,
        2130969780,
        2130970220,
        2130970222,
        2130970224,
        2130970262
    };
    /**
     * One hundred twenty-three ids. Compared with attrSet052 it adds 16843189, 16843190,
     * 2130968943, 2130969046 and 2130969948. It leaves out 2130969417, 2130969440, 2130969778,
     * 2130969779, 2130970220 and 2130970262, so 124 plus 5 minus 6 gives its length.
     */
    public static final int[]attrSet057 = new int[] {
        16842948,
        16842960,
        16842972,
        16842996,
        16842997,
        16842999,
        16843000,
        16843001,
        16843002,
        16843039,
        16843040,
        16843071,
        16843072,
        16843189,
        16843190,
        16843551,
        16843552,
        16843553,
        16843554,
        16843555,
        16843556,
        16843557,
        16843558,
        16843559,
        16843560,
        16843701,
        16843702,
        16843770,
        16843840,
        2130968637,
        2130968640,
        2130968699,
        2130968700,
        2130968701,
        2130968798,
        2130968943,
        2130968947,
        2130968948,
        2130969046,
        2130969076,
        2130969208,
        2130969209,
        2130969210,
        2130969211,
        2130969212,
        2130969213,
        2130969214,
        2130969215,
        2130969216,
        2130969217,
        2130969218,
        2130969219,
        2130969220,
        2130969222,
        2130969223,
        2130969224,
        2130969225,
        2130969226,
        2130969265,
        2130969399,
        2130969400,
        2130969401,
        2130969402,
        2130969403,
        2130969404,
        2130969405,
        2130969406,
        2130969407,
        2130969408,
        2130969409,
        2130969410,
        2130969411,
        2130969412,
        2130969413,
        2130969414,
        2130969415,
        2130969416,
        2130969418,
        2130969419,
        2130969420,
        2130969421,
        2130969422,
        2130969423,
        2130969424,
        2130969425,
        2130969426,
        2130969427,
        2130969428,
        2130969429,
        2130969430,
        2130969431,
        2130969432,
        2130969433,
        2130969434,
        2130969435,
        2130969436,
        2130969437,
        2130969438,
        2130969439,
        2130969441,
        2130969442,
        2130969443,
        2130969444,
        2130969446,
        2130969447,
        2130969448,
        2130969449,
        2130969450,
        2130969451,
        2130969452,
        2130969453,
        2130969454,
        2130969457,
        2130969462,
        2130969659,
        2130969666,
        2130969722,
        2130969737,
        2130969746,
        2130969780,
        2130969948,
        2130970222,
        2130970224
    };
    public static final int[]attrSet058 = new int[] {
        2130969374,
        2130969958
    };
    /**
     * Seven ids: 16842931 first, then 2130969394 to 2130969396, then the three ids 2130969445,
     * 2130969455 and 2130969456 that attrSet052's long run passes over.
     */
    public static final int[]attrSet059 = new int[] {
        16842931,
        2130969394,
        2130969395,
        2130969396,
        2130969445,
        2130969455,
        2130969456
    };
    public static final int[]attrSet060 = new int[] {
        2130969000
    };
    /**
     * Eleven ids. The block 2130969015 to 2130969024 leaves out 2130969021, which attrSet001
     * contains.
     */
    public static final int[]attrSet061 = new int[] {
        2130968652,
        2130969015,
        2130969016,
        2130969017,
        2130969018,
        2130969019,
        2130969020,
        2130969022,
        2130969023,
        2130969024,
        2130969602
    };
    public static final int[]attrSet062 = new int[] {
        2130969025,
        2130970179,
        2130970288
    };
    /**
     * Fourteen ids, every one of which also appears in attrSet159 and attrSet205, in the same
     * relative order.
     */
    public static final int[]attrSet063 = new int[] {
        2130968619,
        2130968620,
        2130968697,
        2130968698,
        2130968742,
        2130969743,
        2130969744,
        2130969816,
        2130969817,
        2130969818,
        2130969819,
        2130969820,
        2130970195,
        2130970238
    };
    /**
     * Single id 16842755, the same contents as attrSet083 but a separate array. It is also index 0
     * of attrSet008, attrSet081, attrSet082 and attrSet142.
     */
    public static final int[]attrSet064 = new int[] {
        16842755
    };
    /**
     * Twelve ids: the six consecutive ids 16843250 to 16843255 at indexes 0 to 5, then six
     * beginning with 213.
     */
    public static final int[]attrSet065 = new int[] {
        16843250,
        16843251,
        16843252,
        16843253,
        16843254,
        16843255,
        2130969050,
        2130969051,
        2130969052,
        2130969056,
        2130969680,
        2130969756
    };
    /**
     * Six ids, all beginning with 213. 2130969072 and 2130969073 are adjacent, as are 2130969103
     * to 2130969105.
     */
    public static final int[]attrSet066 = new int[] {
        2130969072,
        2130969073,
        2130969103,
        2130969104,
        2130969105,
        2130969331
    };
    /**
     * Three ids, all of which also appear in attrSet031. attrSet088 shares the last two but not
     * 2130968676.
     */
    public static final int[]attrSet067 = new int[] {
        2130968676,
        2130969704,
        2130969711
    };
    /**
     * Eight ids. 2130969081 here is the id that attrSet021's run from 2130969077 to 2130969085
     * leaves out.
     */
    public static final int[]attrSet068 = new int[] {
        2130968650,
        2130968651,
        2130968696,
        2130968874,
        2130969081,
        2130969248,
        2130969904,
        2130970127
    };
    /**
     * Single id 2130969099, which also appears in ten other sets, including attrSet001, attrSet014
     * and attrSet151.
     */
    public static final int[]attrSet069 = new int[] {
        2130969099
    };
    /**
     * Single id 2130970245, which is also the last entry, index 4, of attrSet102.
     */
    public static final int[]attrSet070 = new int[] {
        2130970245
    };
    /**
     * Seven ids, with 2130969099 again present, here at index 1.
     */
    public static final int[]attrSet071 = new int[] {
        2130968862,
        2130969099,
        2130969161,
        2130969162,
        2130969276,
        2130969870,
        2130969885
    };
    /**
     * Two adjacent ids; the first, 2130968702, is the sole entry of attrSet074.
     */
    public static final int[]attrSet072 = new int[] {
        2130968702,
        2130968703
    };
    /**
     * Seventeen ids starting with 16842766, as attrSet112, attrSet113, attrSet128 and attrSet187
     * also do. 2130968676 and 2130968677 follow at indexes 1 and 2.
     */
    public static final int[]attrSet073 = new int[] {
        16842766,
        2130968676,
        2130968677,
        2130968718,
        2130969099,
        2130969121,
        2130969179,
        2130969180,
        2130969276,
        2130969294,
        2130969590,
        2130969771,
        2130969803,
        2130969837,
        2130969848,
        2130969870,
        2130970242
    };
    /**
     * One id, equal to index 0 of attrSet072.
     */
    public static final int[]attrSet074 = new int[] {
        2130968702
    };
    /**
     * Five ids. The last four, 2130969517 and 2130969519 to 2130969521, are also the first four of
     * attrSet088.
     */
    public static final int[]attrSet075 = new int[] {
        2130968676,
        2130969517,
        2130969519,
        2130969520,
        2130969521
    };
    public static final int[]attrSet076 = new int[] {
        2130969289,
        2130969469
    };
    /**
     * Eight consecutive ids, so index k holds 2130969229 plus k. The last two, 2130969235 and
     * 2130969236, also open attrSet079.
     */
    public static final int[]attrSet077 = new int[] {
        2130969229,
        2130969230,
        2130969231,
        2130969232,
        2130969233,
        2130969234,
        2130969235,
        2130969236
    };
    /**
     * Ten ids: five beginning with 168, then 2130969227, the adjacent run 2130969237 to
     * 2130969239, and 2130970229.
     */
    public static final int[]attrSet078 = new int[] {
        16844082,
        16844083,
        16844095,
        16844143,
        16844144,
        2130969227,
        2130969237,
        2130969238,
        2130969239,
        2130970229
    };
    /**
     * Three ids. The first two equal the last two of attrSet077, and 2130969238 also appears in
     * attrSet078.
     */
    public static final int[]attrSet079 = new int[] {
        2130969235,
        2130969236,
        2130969238
    };
    /**
     * Three ids, with two beginning with 168 ahead of 2130969243.
     */
    public static final int[]attrSet080 = new int[] {
        16843017,
        16843264,
        2130969243
    };
    /**
     * Three ids, all beginning with 168; dropping 16842960 from the middle gives exactly
     * attrSet082.
     */
    public static final int[]attrSet081 = new int[] {
        16842755,
        16842960,
        16842961
    };
    /**
     * Two ids, both also in attrSet081, so 16842961 sits at index 1 here but at index 2 there.
     */
    public static final int[]attrSet082 = new int[] {
        16842755,
        16842961
    };
    /**
     * The same single id as attrSet064, held in its own array.
     */
    public static final int[]attrSet083 = new int[] {
        16842755
    };
    /**
     * Twelve ids, all beginning with 168; the last four, 16844048 to 16844051, are consecutive.
     */
    public static final int[]attrSet084 = new int[] {
        16843165,
        16843166,
        16843169,
        16843170,
        16843171,
        16843172,
        16843265,
        16843275,
        16844048,
        16844049,
        16844050,
        16844051
    };
    /**
     * Two ids; 16843173 also opens attrSet047.
     */
    public static final int[]attrSet085 = new int[] {
        16843173,
        16844052
    };
    /**
     * Eleven consecutive ids, so index k holds 2130969252 plus k, and index 10 holds 2130969262.
     */
    public static final int[]attrSet086 = new int[] {
        2130969252,
        2130969253,
        2130969254,
        2130969255,
        2130969256,
        2130969257,
        2130969258,
        2130969259,
        2130969260,
        2130969261,
        2130969262
    };
    /**
     * Fourteen ids, all beginning with 213. The longest consecutive run is 2130969311 to
     * 2130969314, at indexes 5 to 8.
     */
    public static final int[]attrSet087 = new int[] {
        2130968634,
        2130968715,
        2130968741,
        2130968984,
        2130969009,
        2130969311,
        2130969312,
        2130969313,
        2130969314,
        2130969702,
        2130969806,
        2130969807,
        2130969809,
        2130970264
    };
    /**
     * Nine ids, all beginning with 213. Every one except 2130969517 and 2130969709 also appears in
     * attrSet031.
     */
    public static final int[]attrSet088 = new int[] {
        2130969517,
        2130969519,
        2130969520,
        2130969521,
        2130969704,
        2130969706,
        2130969707,
        2130969709,
        2130969711
    };
    /**
     * Nineteen ids: the ten consecutive ids 16843551 to 16843560 at indexes 0 to 9, then 16843770
     * and 16843840, then seven beginning with 213.
     */
    public static final int[]attrSet089 = new int[] {
        16843551,
        16843552,
        16843553,
        16843554,
        16843555,
        16843556,
        16843557,
        16843558,
        16843559,
        16843560,
        16843770,
        16843840,
        2130969014,
        2130969247,
        2130969659,
        2130969667,
        2130970220,
        2130970222,
        2130970224
    };
    /**
     * Twenty-one ids. The first sixteen match attrSet095 entry for entry. The two sets differ only
     * at the tail: this one ends with 2130970272, while attrSet095's tail begins with 2130970266.
     */
    public static final int[]attrSet090 = new int[] {
        16843551,
        16843554,
        16843555,
        16843556,
        16843557,
        16843558,
        16843559,
        16843560,
        16843770,
        16843840,
        2130969014,
        2130969247,
        2130969659,
        2130969667,
        2130970222,
        2130970224,
        2130970267,
        2130970268,
        2130970269,
        2130970270,
        2130970272
    };
    /**
     * Empty, with length 0, like attrSet092 and attrSet093 that follow; each is still a separate
     * array object.
     */
    public static final int[]attrSet091 = new int[] {
    };
    public static final int[]attrSet092 = new int[] {
    };
    public static final int[]attrSet093 = new int[] {
    };
    /**
     * Twelve ids, all beginning with 213; 2130969730 to 2130969733 form the only run of four.
     */
    public static final int[]attrSet094 = new int[] {
        2130969014,
        2130969076,
        2130969247,
        2130969372,
        2130969667,
        2130969722,
        2130969730,
        2130969731,
        2130969732,
        2130969733,
        2130969898,
        2130970222
    };
    /**
     * Twenty-one ids whose first sixteen equal attrSet090's. From index 16 on it holds 2130970266
     * to 2130970270, so index 16 is 2130970266 here but 2130970267 in attrSet090.
     */
    public static final int[]attrSet095 = new int[] {
        16843551,
        16843554,
        16843555,
        16843556,
        16843557,
        16843558,
        16843559,
        16843560,
        16843770,
        16843840,
        2130969014,
        2130969247,
        2130969659,
        2130969667,
        2130970222,
        2130970224,
        2130970266,
        2130970267,
        2130970268,
        2130970269,
        2130970270
    };
    /**
     * Thirteen ids, all beginning with 213, ending with the run 2130970259 to 2130970261.
     */
    public static final int[]attrSet096 = new int[] {
        2130969247,
        2130969667,
        2130969668,
        2130969669,
        2130969690,
        2130969692,
        2130969693,
        2130970226,
        2130970227,
        2130970228,
        2130970259,
        2130970260,
        2130970261
    };
    /**
     * Seventy-six ids. It shares most of the 2130969399 to 2130969462 block with attrSet052 but
     * leaves out 2130969433. It ends with 2130969589, 2130969594, 2130969605 and 2130969609, and
     * the first two of these form the tail of attrSet167.
     */
    public static final int[]attrSet097 = new int[] {
        16842948,
        16842996,
        16842997,
        16842999,
        16843000,
        16843001,
        16843002,
        16843701,
        16843702,
        2130968699,
        2130968700,
        2130968701,
        2130968798,
        2130968947,
        2130968948,
        2130969265,
        2130969399,
        2130969400,
        2130969401,
        2130969402,
        2130969403,
        2130969404,
        2130969405,
        2130969406,
        2130969407,
        2130969408,
        2130969409,
        2130969410,
        2130969411,
        2130969412,
        2130969413,
        2130969414,
        2130969415,
        2130969416,
        2130969417,
        2130969418,
        2130969419,
        2130969420,
        2130969421,
        2130969422,
        2130969423,
        2130969424,
        2130969425,
        2130969426,
        2130969427,
        2130969428,
        2130969429,
        2130969430,
        2130969431,
        2130969432,
        2130969434,
        2130969435,
        2130969436,
        2130969437,
        2130969438,
        2130969439,
        2130969440,
        2130969441,
        2130969442,
        2130969443,
        2130969444,
        2130969446,
        2130969447,
        2130969448,
        2130969449,
        2130969450,
        2130969451,
        2130969452,
        2130969453,
        2130969454,
        2130969457,
        2130969462,
        2130969589,
        2130969594,
        2130969605,
        2130969609
    };
    /**
     * Nine ids: five beginning with 168, including the run 16843046 to 16843048, then four
     * beginning with 213.
     */
    public static final int[]attrSet098 = new int[] {
        16842927,
        16842948,
        16843046,
        16843047,
        16843048,
        2130969059,
        2130969064,
        2130969598,
        2130969868
    };
    /**
     * Four ids, all beginning with 168, starting with 16842931 as attrSet002 does.
     */
    public static final int[]attrSet099 = new int[] {
        16842931,
        16842996,
        16842997,
        16843137
    };
    /**
     * Five ids; 2130970216 at the end also closes attrSet187.
     */
    public static final int[]attrSet100 = new int[] {
        2130969315,
        2130969322,
        2130970213,
        2130970215,
        2130970216
    };
    public static final int[]attrSet101 = new int[] {
        16843436,
        16843437
    };
    /**
     * Five ids whose first four are exactly attrSet140; index 4 adds 2130970245, the sole entry of
     * attrSet070.
     */
    public static final int[]attrSet102 = new int[] {
        16842930,
        16843256,
        2130969123,
        2130969124,
        2130970245
    };
    public static final int[]attrSet103 = new int[] {
        2130968835,
        2130969308,
        2130969309
    };
    /**
     * Five ids; 2130969320 also appears in attrSet026, and 2130969324 in attrSet042.
     */
    public static final int[]attrSet104 = new int[] {
        2130968950,
        2130968951,
        2130968966,
        2130969320,
        2130969324
    };
    /**
     * Twenty-one consecutive ids, so index k holds 2130969494 plus k; index 20, the last, is
     * 2130969514.
     */
    public static final int[]attrSet105 = new int[] {
        2130969494,
        2130969495,
        2130969496,
        2130969497,
        2130969498,
        2130969499,
        2130969500,
        2130969501,
        2130969502,
        2130969503,
        2130969504,
        2130969505,
        2130969506,
        2130969507,
        2130969508,
        2130969509,
        2130969510,
        2130969511,
        2130969512,
        2130969513,
        2130969514
    };
    public static final int[]attrSet106 = new int[] {
        2130969065,
        2130969066
    };
    /**
     * Twenty-six ids, all beginning with 213. Indexes 16 to 23 hold the eight consecutive ids
     * 2130970230 to 2130970237.
     */
    public static final int[]attrSet107 = new int[] {
        2130968636,
        2130968666,
        2130968766,
        2130968767,
        2130968768,
        2130968769,
        2130968770,
        2130968771,
        2130968772,
        2130969385,
        2130969386,
        2130969387,
        2130969388,
        2130969486,
        2130969515,
        2130969516,
        2130970230,
        2130970231,
        2130970232,
        2130970233,
        2130970234,
        2130970235,
        2130970236,
        2130970237,
        2130970246,
        2130970292
    };
    /**
     * Five ids: the four consecutive ids 2130968668 to 2130968671, then 2130968676.
     */
    public static final int[]attrSet108 = new int[] {
        2130968668,
        2130968669,
        2130968670,
        2130968671,
        2130968676
    };
    /**
     * Six consecutive ids, so index k holds 2130969529 plus k.
     */
    public static final int[]attrSet109 = new int[] {
        2130969529,
        2130969530,
        2130969531,
        2130969532,
        2130969533,
        2130969534
    };
    /**
     * Seven ids: two beginning with 168, then 2130969089, then the run 2130969889 to 2130969892.
     */
    public static final int[]attrSet110 = new int[] {
        16843296,
        16843916,
        2130969089,
        2130969889,
        2130969890,
        2130969891,
        2130969892
    };
    /**
     * Twenty-four ids: seven beginning with 168, including 16843191 to 16843194, which also open
     * attrSet115, then seventeen beginning with 213.
     */
    public static final int[]attrSet111 = new int[] {
        16842964,
        16843014,
        16843191,
        16843192,
        16843193,
        16843194,
        16843237,
        2130968676,
        2130968677,
        2130968994,
        2130969099,
        2130969295,
        2130969297,
        2130969299,
        2130969300,
        2130969303,
        2130969304,
        2130969697,
        2130969803,
        2130969837,
        2130969848,
        2130969975,
        2130969976,
        2130970173
    };
    /**
     * Six ids. 16842766, 16843027, 2130969328, 2130969837 and 2130969848 are shared with
     * attrSet113; only 2130968756 at index 2 is absent from it.
     */
    public static final int[]attrSet112 = new int[] {
        16842766,
        16843027,
        2130968756,
        2130969328,
        2130969837,
        2130969848
    };
    /**
     * Eight ids. Beyond the five it shares with attrSet112, it holds 2130968804, 2130969834 and
     * 2130969897.
     */
    public static final int[]attrSet113 = new int[] {
        16842766,
        16843027,
        2130968804,
        2130969328,
        2130969834,
        2130969837,
        2130969848,
        2130969897
    };
    /**
     * Eleven ids. 2130969029 to 2130969032 are consecutive, as are 2130970289 to 2130970291 at the
     * end.
     */
    public static final int[]attrSet114 = new int[] {
        16843277,
        2130968676,
        2130969029,
        2130969030,
        2130969031,
        2130969032,
        2130969683,
        2130969785,
        2130970289,
        2130970290,
        2130970291
    };
    /**
     * Ten ids, the first four being the run 16843191 to 16843194 that attrSet111 also holds.
     */
    public static final int[]attrSet115 = new int[] {
        16843191,
        16843192,
        16843193,
        16843194,
        2130969340,
        2130969354,
        2130969355,
        2130969362,
        2130969363,
        2130969368
    };
    /**
     * Thirteen ids, with 16843237 the only one beginning with 168; 2130968808 to 2130968811 are
     * consecutive.
     */
    public static final int[]attrSet116 = new int[] {
        16843237,
        2130968776,
        2130968806,
        2130968808,
        2130968809,
        2130968810,
        2130968811,
        2130969803,
        2130969837,
        2130969848,
        2130969952,
        2130969975,
        2130969976
    };
    /**
     * Eleven ids. 2130968760 and 2130970244 here are the two ids of attrSet120, and 2130970244
     * alone makes up attrSet209.
     */
    public static final int[]attrSet117 = new int[] {
        16843015,
        2130968748,
        2130968750,
        2130968752,
        2130968753,
        2130968760,
        2130968796,
        2130968813,
        2130969126,
        2130969133,
        2130970244
    };
    public static final int[]attrSet118 = new int[] {
        2130969953,
        2130969954
    };
    /**
     * Five ids; 2130969062 and 2130969063 also appear together in attrSet151.
     */
    public static final int[]attrSet119 = new int[] {
        2130969060,
        2130969062,
        2130969063,
        2130969067,
        2130969384
    };
    /**
     * Two ids, both also in attrSet117; they sit at indexes 0 and 1 here but at 5 and 10 there.
     */
    public static final int[]attrSet120 = new int[] {
        2130968760,
        2130970244
    };
    /**
     * The pair 2130969837 and 2130969848 on its own. The same two ids recur together in
     * attrSet030, attrSet040, attrSet073, attrSet217 and several more.
     */
    public static final int[]attrSet121 = new int[] {
        2130969837,
        2130969848
    };
    public static final int[]attrSet122 = new int[] {
        2130969026,
        2130969963
    };
    /**
     * Seven ids in two runs: 2130970131 to 2130970134, then 2130970202 to 2130970204.
     */
    public static final int[]attrSet123 = new int[] {
        2130970131,
        2130970132,
        2130970133,
        2130970134,
        2130970202,
        2130970203,
        2130970204
    };
    /**
     * Five ids: three beginning with 168, then 2130969238 and 2130969468.
     */
    public static final int[]attrSet124 = new int[] {
        16843958,
        16844144,
        16844159,
        2130969238,
        2130969468
    };
    /**
     * Three ids; 16844159 and 2130969468 both also appear in attrSet124.
     */
    public static final int[]attrSet125 = new int[] {
        16842804,
        16844159,
        2130969468
    };
    public static final int[]attrSet126 = new int[] {
        2130968676,
        2130968849,
        2130969373
    };
    /**
     * Five ids; 2130969676 also appears in attrSet029 and attrSet179.
     */
    public static final int[]attrSet127 = new int[] {
        2130969490,
        2130969492,
        2130969676,
        2130969985,
        2130970158
    };
    /**
     * Six ids, all beginning with 168; 16843230 to 16843232 are consecutive.
     */
    public static final int[]attrSet128 = new int[] {
        16842766,
        16842960,
        16843156,
        16843230,
        16843231,
        16843232
    };
    /**
     * Twenty-three ids: thirteen beginning with 168, including the run 16843233 to 16843237, then
     * ten beginning with 213, starting with 2130968592 at index 13.
     */
    public static final int[]attrSet129 = new int[] {
        16842754,
        16842766,
        16842960,
        16843014,
        16843156,
        16843230,
        16843231,
        16843233,
        16843234,
        16843235,
        16843236,
        16843237,
        16843375,
        2130968592,
        2130968612,
        2130968614,
        2130968633,
        2130968968,
        2130969303,
        2130969304,
        2130969688,
        2130969866,
        2130970189
    };
    /**
     * Nine ids; 16843052 to 16843057 form a run of six at indexes 1 to 6.
     */
    public static final int[]attrSet130 = new int[] {
        16842926,
        16843052,
        16843053,
        16843054,
        16843055,
        16843056,
        16843057,
        2130969770,
        2130969977
    };
    public static final int[]attrSet131 = new int[] {
        2130969873
    };
    /**
     * Six consecutive ids, so index k holds 2130969613 plus k.
     */
    public static final int[]attrSet132 = new int[] {
        2130969613,
        2130969614,
        2130969615,
        2130969616,
        2130969617,
        2130969618
    };
    /**
     * Ten ids, all beginning with 213, several of which, such as 2130969778 to 2130969780, also
     * appear in attrSet052.
     */
    public static final int[]attrSet133 = new int[] {
        2130968637,
        2130968640,
        2130969076,
        2130969658,
        2130969666,
        2130969722,
        2130969778,
        2130969779,
        2130969780,
        2130970222
    };
    /**
     * Eight consecutive ids; index k holds 2130969648 plus k, ending with 2130969655 at index 7.
     */
    public static final int[]attrSet134 = new int[] {
        2130969648,
        2130969649,
        2130969650,
        2130969651,
        2130969652,
        2130969653,
        2130969654,
        2130969655
    };
    public static final int[]attrSet135 = new int[] {
        2130969691,
        2130969694
    };
    /**
     * Twenty-five ids: nine beginning with 168, then sixteen beginning with 213, starting with
     * 2130968716 at index 9.
     */
    public static final int[]attrSet136 = new int[] {
        16842901,
        16842902,
        16842903,
        16842904,
        16842927,
        16843087,
        16843108,
        16843692,
        16844085,
        2130968716,
        2130968717,
        2130969810,
        2130970097,
        2130970098,
        2130970099,
        2130970100,
        2130970101,
        2130970116,
        2130970117,
        2130970119,
        2130970120,
        2130970122,
        2130970123,
        2130970124,
        2130970125
    };
    /**
     * Six ids; 2130969391 also appears in attrSet053, and 2130969659 in attrSet052.
     */
    public static final int[]attrSet137 = new int[] {
        2130968647,
        2130969011,
        2130969391,
        2130969619,
        2130969659,
        2130969871
    };
    public static final int[]attrSet138 = new int[] {
        2130969033,
        2130969392
    };
    /**
     * Three consecutive ids, so index k holds 2130970040 plus k.
     */
    public static final int[]attrSet139 = new int[] {
        2130970040,
        2130970041,
        2130970042
    };
    /**
     * Four ids that equal the first four of attrSet102, in the same order.
     */
    public static final int[]attrSet140 = new int[] {
        16842930,
        16843256,
        2130969123,
        2130969124
    };
    /**
     * Eleven ids; 2130969747 to 2130969751 form a run of five at indexes 5 to 9.
     */
    public static final int[]attrSet141 = new int[] {
        16842960,
        2130969048,
        2130969122,
        2130969136,
        2130969389,
        2130969747,
        2130969748,
        2130969749,
        2130969750,
        2130969751,
        2130969801
    };
    /**
     * Four ids, starting with 16842755 as attrSet064 does.
     */
    public static final int[]attrSet142 = new int[] {
        16842755,
        16843245,
        2130968649,
        2130969685
    };
    /**
     * Four ids; 2130968578 at index 1 is also index 1 of attrSet008.
     */
    public static final int[]attrSet143 = new int[] {
        16844014,
        2130968578,
        2130969603,
        2130970241
    };
    public static final int[]attrSet144 = new int[] {
        2130969939
    };
    public static final int[]attrSet145 = new int[] {
        2130969673
    };
    public static final int[]attrSet146 = new int[] {
        2130969035
    };
    public static final int[]attrSet147 = new int[] {
        2130969251
    };
    /**
     * Twelve ids, with the run 2130969139 to 2130969143 at indexes 3 to 7. 2130969837 appears here
     * without 2130969848.
     */
    public static final int[]attrSet148 = new int[] {
        16843093,
        16843097,
        16843173,
        2130969139,
        2130969140,
        2130969141,
        2130969142,
        2130969143,
        2130969146,
        2130969160,
        2130969518,
        2130969837
    };
    /**
     * Twenty-four ids, all beginning with 213, starting with 2130968615 and 2130968676.
     */
    public static final int[]attrSet149 = new int[] {
        2130968615,
        2130968676,
        2130969099,
        2130969290,
        2130969291,
        2130969298,
        2130969337,
        2130969338,
        2130969341,
        2130969344,
        2130969346,
        2130969347,
        2130969351,
        2130969352,
        2130969353,
        2130969365,
        2130969366,
        2130969367,
        2130969368,
        2130969377,
        2130969378,
        2130969381,
        2130969597,
        2130969599
    };
    /**
     * Eighteen ids, all beginning with 213; 2130969704, 2130969709 and 2130969711 also appear in
     * attrSet088.
     */
    public static final int[]attrSet150 = new int[] {
        2130968861,
        2130968975,
        2130969138,
        2130969145,
        2130969147,
        2130969148,
        2130969268,
        2130969269,
        2130969349,
        2130969361,
        2130969601,
        2130969704,
        2130969709,
        2130969711,
        2130969815,
        2130969837,
        2130969848,
        2130969982
    };
    /**
     * Thirty-eight ids: four beginning with 168, then thirty-four beginning with 213, including
     * eight consecutive ids 2130969353 to 2130969360.
     */
    public static final int[]attrSet151 = new int[] {
        16842931,
        16842964,
        16842973,
        16843039,
        2130968721,
        2130969062,
        2130969063,
        2130969087,
        2130969099,
        2130969118,
        2130969268,
        2130969338,
        2130969342,
        2130969345,
        2130969346,
        2130969347,
        2130969348,
        2130969353,
        2130969354,
        2130969355,
        2130969356,
        2130969357,
        2130969358,
        2130969359,
        2130969360,
        2130969364,
        2130969366,
        2130969368,
        2130969369,
        2130969599,
        2130969837,
        2130969848,
        2130969947,
        2130969978,
        2130969979,
        2130969980,
        2130969981,
        2130970191
    };
    public static final int[]attrSet152 = new int[] {
        16842753,
        16842960,
        2130969808
    };
    public static final int[]attrSet153 = new int[] {
        2130968846,
        2130970038
    };
    /**
     * Nineteen ids, including the run 2130969931 to 2130969935 and the closing run 2130970192 to
     * 2130970194.
     */
    public static final int[]attrSet154 = new int[] {
        2130968654,
        2130969071,
        2130969074,
        2130969075,
        2130969467,
        2130969585,
        2130969593,
        2130969670,
        2130969681,
        2130969696,
        2130969805,
        2130969931,
        2130969932,
        2130969933,
        2130969934,
        2130969935,
        2130970192,
        2130970193,
        2130970194
    };
    public static final int[]attrSet155 = new int[] {
        2130968632,
        2130968838,
        2130969329,
        2130969715,
        2130969716
    };
    /**
     * Two ids. 2130968994, the id skipped by both attrSet048 and attrSet182, appears here and in
     * attrSet111.
     */
    public static final int[]attrSet156 = new int[] {
        2130968759,
        2130968994
    };
    /**
     * Nine ids that contain the single ids of attrSet175, attrSet186, attrSet195 and attrSet197.
     */
    public static final int[]attrSet157 = new int[] {
        2130969047,
        2130969242,
        2130969263,
        2130969264,
        2130969804,
        2130969921,
        2130969930,
        2130970293,
        2130970294
    };
    public static final int[]attrSet158 = new int[] {
        2130969736
    };
    /**
     * Twenty-three ids. All fourteen ids of attrSet063 are here, and adding 2130968643, 2130969882
     * and 2130969884 gives exactly attrSet205.
     */
    public static final int[]attrSet159 = new int[] {
        2130968619,
        2130968620,
        2130968697,
        2130968698,
        2130968742,
        2130968986,
        2130969743,
        2130969744,
        2130969799,
        2130969816,
        2130969817,
        2130969818,
        2130969819,
        2130969820,
        2130969877,
        2130969878,
        2130969879,
        2130969880,
        2130969881,
        2130969883,
        2130970153,
        2130970195,
        2130970238
    };
    /**
     * Thirty ids; adding 2130968643, 2130968697, 2130969882 and 2130969884 gives exactly
     * attrSet206. Unlike attrSet159, this set lacks 2130968697.
     */
    public static final int[]attrSet160 = new int[] {
        2130968619,
        2130968620,
        2130968663,
        2130968698,
        2130968742,
        2130968986,
        2130969042,
        2130969280,
        2130969281,
        2130969370,
        2130969743,
        2130969744,
        2130969745,
        2130969799,
        2130969800,
        2130969816,
        2130969817,
        2130969818,
        2130969819,
        2130969820,
        2130969876,
        2130969881,
        2130969883,
        2130969886,
        2130969997,
        2130970153,
        2130970195,
        2130970238,
        2130970247,
        2130970248
    };
    /**
     * Three ids; 16843126 also appears in attrSet190.
     */
    public static final int[]attrSet161 = new int[] {
        16843126,
        16843465,
        2130969701
    };
    public static final int[]attrSet162 = new int[] {
        2130969949
    };
    /**
     * Thirty-six ids: sixteen beginning with 168, then twenty beginning with 213, starting with
     * 2130968627 at index 16.
     */
    public static final int[]attrSet163 = new int[] {
        16842754,
        16842765,
        16842766,
        16842994,
        16843233,
        16843238,
        16843240,
        16843241,
        16843242,
        16843243,
        16843244,
        16843245,
        16843246,
        16843491,
        16844124,
        16844129,
        2130968627,
        2130968629,
        2130969041,
        2130969045,
        2130969107,
        2130969109,
        2130969244,
        2130969295,
        2130969301,
        2130969336,
        2130969371,
        2130969390,
        2130969698,
        2130969735,
        2130969831,
        2130969860,
        2130969896,
        2130969994,
        2130970157,
        2130970276
    };
    /**
     * Four ids identical in value and order to attrSet165. The two fields refer to different
     * arrays, so an element written in one would not show in the other.
     */
    public static final int[]attrSet164 = new int[] {
        16842994,
        16843049,
        16843050,
        2130968628
    };
    /**
     * Same contents as attrSet164, in its own array.
     */
    public static final int[]attrSet165 = new int[] {
        16842994,
        16843049,
        16843050,
        2130968628
    };
    public static final int[]attrSet166 = new int[] {
        16843239,
        2130969327,
        2130969699
    };
    /**
     * Four ids; the two beginning with 213, 2130969589 and 2130969594, also appear in attrSet097.
     */
    public static final int[]attrSet167 = new int[] {
        16843039,
        16843040,
        2130969589,
        2130969594
    };
    /**
     * Seventeen ids, with the ten consecutive ids 2130969757 to 2130969766 at indexes 4 to 13.
     */
    public static final int[]attrSet168 = new int[] {
        2130968799,
        2130969053,
        2130969092,
        2130969097,
        2130969757,
        2130969758,
        2130969759,
        2130969760,
        2130969761,
        2130969762,
        2130969763,
        2130969764,
        2130969765,
        2130969766,
        2130969829,
        2130970002,
        2130970003
    };
    /**
     * Five ids, every one of which also appears in attrSet052.
     */
    public static final int[]attrSet169 = new int[] {
        16842972,
        16843551,
        2130969433,
        2130969659,
        2130970262
    };
    /**
     * Single id 2130969560, which is also index 1 of attrSet044.
     */
    public static final int[]attrSet170 = new int[] {
        2130969560
    };
    public static final int[]attrSet171 = new int[] {
        2130969607,
        2130970249
    };
    public static final int[]attrSet172 = new int[] {
        2130969703,
        2130969710
    };
    /**
     * Twelve ids; 2130969181 to 2130969185 form a run of five at indexes 3 to 7.
     */
    public static final int[]attrSet173 = new int[] {
        16842948,
        16842987,
        16842993,
        2130969181,
        2130969182,
        2130969183,
        2130969184,
        2130969185,
        2130969393,
        2130969802,
        2130969903,
        2130969937
    };
    /**
     * Eleven ids, all beginning with 213; 2130969610 to 2130969612 is the only consecutive run
     * longer than two.
     */
    public static final int[]attrSet174 = new int[] {
        2130969595,
        2130969596,
        2130969610,
        2130969611,
        2130969612,
        2130969700,
        2130969893,
        2130969929,
        2130970044,
        2130970118,
        2130970295
    };
    /**
     * One id, also present in attrSet157.
     */
    public static final int[]attrSet175 = new int[] {
        2130969804
    };
    public static final int[]attrSet176 = new int[] {
        2130969010,
        2130969998
    };
    public static final int[]attrSet177 = new int[] {
        2130969330
    };
    /**
     * Single id 2130968710, the one id that attrSet031's run from 2130968704 to 2130968714 leaves
     * out.
     */
    public static final int[]attrSet178 = new int[] {
        2130968710
    };
    /**
     * Seventeen ids: four beginning with 168, then thirteen beginning with 213, including
     * 2130969464 and 2130969465, which also appear in attrSet014.
     */
    public static final int[]attrSet179 = new int[] {
        16842804,
        16843039,
        16843087,
        16843088,
        2130968676,
        2130969034,
        2130969039,
        2130969099,
        2130969241,
        2130969277,
        2130969464,
        2130969465,
        2130969676,
        2130969975,
        2130969976,
        2130970102,
        2130970156
    };
    /**
     * Twenty-nine ids: seven beginning with 168, then twenty-two beginning with 213, starting with
     * 2130968638 at index 7.
     */
    public static final int[]attrSet180 = new int[] {
        16842804,
        16842970,
        16843039,
        16843087,
        16843088,
        16843296,
        16843364,
        2130968638,
        2130968639,
        2130968656,
        2130968664,
        2130968676,
        2130968851,
        2130968940,
        2130969038,
        2130969250,
        2130969268,
        2130969277,
        2130969305,
        2130969390,
        2130969781,
        2130969782,
        2130969821,
        2130969822,
        2130969823,
        2130969983,
        2130969993,
        2130970243,
        2130970263
    };
    public static final int[]attrSet181 = new int[] {
        16842994,
        16843062,
        2130968622,
        2130969604,
        2130969828,
        2130969872,
        2130970240
    };
    /**
     * Ten ids: 2130968989 to 2130968993 and 2130968995 to 2130968999, skipping only 2130968994.
     * Removing 2130968990 to 2130968993 leaves attrSet048.
     */
    public static final int[]attrSet182 = new int[] {
        2130968989,
        2130968990,
        2130968991,
        2130968992,
        2130968993,
        2130968995,
        2130968996,
        2130968997,
        2130968998,
        2130968999
    };
    /**
     * Eleven ids. The first seven are the full run 2130968976 to 2130968982, of which attrSet036
     * holds only five.
     */
    public static final int[]attrSet183 = new int[] {
        2130968976,
        2130968977,
        2130968978,
        2130968979,
        2130968980,
        2130968981,
        2130968982,
        2130969837,
        2130969848,
        2130969975,
        2130969976
    };
    /**
     * Eight ids. The first five match the first five of attrSet031, and 2130969837 and 2130969848
     * close the list.
     */
    public static final int[]attrSet184 = new int[] {
        16843039,
        16843040,
        16843840,
        2130968676,
        2130968704,
        2130968988,
        2130969837,
        2130969848
    };
    public static final int[]attrSet185 = new int[] {
        2130968755,
        2130968919,
        2130969811
    };
    /**
     * Single id 2130969242, also in attrSet157 and attrSet194.
     */
    public static final int[]attrSet186 = new int[] {
        2130969242
    };
    /**
     * Forty-one ids: six beginning with 168, then thirty-five beginning with 213, many of them in
     * short runs between 2130970128 and 2130970216. 2130970197 also appears in attrSet026.
     */
    public static final int[]attrSet187 = new int[] {
        16842766,
        16842788,
        16842948,
        16843078,
        16843486,
        16843487,
        2130968797,
        2130969266,
        2130969267,
        2130969376,
        2130969379,
        2130969608,
        2130970128,
        2130970129,
        2130970130,
        2130970135,
        2130970136,
        2130970137,
        2130970141,
        2130970142,
        2130970143,
        2130970144,
        2130970145,
        2130970149,
        2130970150,
        2130970151,
        2130970152,
        2130970197,
        2130970198,
        2130970199,
        2130970201,
        2130970205,
        2130970206,
        2130970207,
        2130970208,
        2130970209,
        2130970210,
        2130970211,
        2130970212,
        2130970214,
        2130970216
    };
    public static final int[]attrSet188 = new int[] {
        2130969900,
        2130969901,
        2130969902
    };
    /**
     * Ten ids. 2130968676, 2130968677 and 2130969099 each recur in several other sets, and the
     * list closes with the 2130969837 and 2130969848 pair.
     */
    public static final int[]attrSet189 = new int[] {
        16843039,
        2130968613,
        2130968642,
        2130968673,
        2130968676,
        2130968677,
        2130969099,
        2130969586,
        2130969837,
        2130969848
    };
    /**
     * Five ids: four beginning with 168, then 2130969754, which also appears in attrSet001 and
     * attrSet219.
     */
    public static final int[]attrSet190 = new int[] {
        16842930,
        16843126,
        16843131,
        16843362,
        2130969754
    };
    public static final int[]attrSet191 = new int[] {
        2130969773,
        2130969825,
        2130969826
    };
    /**
     * Fifteen ids. Twelve of them are shared with attrSet193: 2130968641, the run 2130969907 to
     * 2130969916, and 2130970037. Only 2130968844, 2130969187 and 2130969188 are its own.
     */
    public static final int[]attrSet192 = new int[] {
        2130968641,
        2130968844,
        2130969187,
        2130969188,
        2130969907,
        2130969908,
        2130969909,
        2130969910,
        2130969911,
        2130969912,
        2130969913,
        2130969914,
        2130969915,
        2130969916,
        2130970037
    };
    /**
     * Fifteen ids sharing twelve with attrSet192; its own three are 2130969186, 2130969738 and
     * 2130969962.
     */
    public static final int[]attrSet193 = new int[] {
        2130968641,
        2130969186,
        2130969738,
        2130969907,
        2130969908,
        2130969909,
        2130969910,
        2130969911,
        2130969912,
        2130969913,
        2130969914,
        2130969915,
        2130969916,
        2130969962,
        2130970037
    };
    /**
     * Ten ids; 2130969918, 2130969919 and 2130969928 also appear in attrSet196.
     */
    public static final int[]attrSet194 = new int[] {
        2130968590,
        2130969242,
        2130969380,
        2130969684,
        2130969687,
        2130969772,
        2130969918,
        2130969919,
        2130969920,
        2130969928
    };
    /**
     * Single id, also present in attrSet157.
     */
    public static final int[]attrSet195 = new int[] {
        2130969921
    };
    /**
     * Nine ids: 2130969918 and 2130969919, then the seven consecutive ids 2130969922 to 2130969928
     * at indexes 2 to 8.
     */
    public static final int[]attrSet196 = new int[] {
        2130969918,
        2130969919,
        2130969922,
        2130969923,
        2130969924,
        2130969925,
        2130969926,
        2130969927,
        2130969928
    };
    /**
     * One id, which attrSet157 also contains.
     */
    public static final int[]attrSet197 = new int[] {
        2130969930
    };
    /**
     * Two ids; 2130968949 at index 1 is index 0 of attrSet223.
     */
    public static final int[]attrSet198 = new int[] {
        16842960,
        2130968949
    };
    /**
     * Same six ids in the same order as attrSet011, stored in a separate array.
     */
    public static final int[]attrSet199 = new int[] {
        16843036,
        16843156,
        16843157,
        16843158,
        16843532,
        16843533
    };
    /**
     * Single id 16843161, also found in attrSet012 and attrSet013.
     */
    public static final int[]attrSet200 = new int[] {
        16843161
    };
    public static final int[]attrSet201 = new int[] {
        2130970277
    };
    public static final int[]attrSet202 = new int[] {
        2130969040
    };
    public static final int[]attrSet203 = new int[] {
        2130968667,
        2130968777
    };
    public static final int[]attrSet204 = new int[] {
        2130969007,
        2130969008
    };
    /**
     * Twenty-six ids, containing every id of attrSet159 plus 2130968643, 2130969882 and
     * 2130969884.
     */
    public static final int[]attrSet205 = new int[] {
        2130968619,
        2130968620,
        2130968643,
        2130968697,
        2130968698,
        2130968742,
        2130968986,
        2130969743,
        2130969744,
        2130969799,
        2130969816,
        2130969817,
        2130969818,
        2130969819,
        2130969820,
        2130969877,
        2130969878,
        2130969879,
        2130969880,
        2130969881,
        2130969882,
        2130969883,
        2130969884,
        2130970153,
        2130970195,
        2130970238
    };
    /**
     * Thirty-four ids, containing every id of attrSet160 plus 2130968643, 2130968697, 2130969882
     * and 2130969884, so 30 plus 4 gives its length.
     */
    public static final int[]attrSet206 = new int[] {
        2130968619,
        2130968620,
        2130968643,
        2130968663,
        2130968697,
        2130968698,
        2130968742,
        2130968986,
        2130969042,
        2130969280,
        2130969281,
        2130969370,
        2130969743,
        2130969744,
        2130969745,
        2130969799,
        2130969800,
        2130969816,
        2130969817,
        2130969818,
        2130969819,
        2130969820,
        2130969876,
        2130969881,
        2130969882,
        2130969883,
        2130969884,
        2130969886,
        2130969997,
        2130970153,
        2130970195,
        2130970238,
        2130970247,
        2130970248
    };
    public static final int[]attrSet207 = new int[] {
        2130969999
    };
    /**
     * Fourteen ids: three beginning with 168, then eleven beginning with 213, including the run
     * 2130970138 to 2130970140.
     */
    public static final int[]attrSet208 = new int[] {
        16843044,
        16843045,
        16843074,
        2130969874,
        2130969917,
        2130970000,
        2130970001,
        2130970005,
        2130970138,
        2130970139,
        2130970140,
        2130970196,
        2130970218,
        2130970219
    };
    /**
     * Single id 2130970244, also the last entry of attrSet117 and attrSet120.
     */
    public static final int[]attrSet209 = new int[] {
        2130970244
    };
    /**
     * Ten ids, identical in value and order to attrSet211. Its first three ids, together with
     * 2130969057, 2130969995 and 2130969996, are the six ids of attrSet038.
     */
    public static final int[]attrSet210 = new int[] {
        16843247,
        16843248,
        16843249,
        16843627,
        16843628,
        2130969057,
        2130969995,
        2130969996,
        2130970006,
        2130970007
    };
    /**
     * Same ten ids as attrSet210, in a separate array.
     */
    public static final int[]attrSet211 = new int[] {
        16843247,
        16843248,
        16843249,
        16843627,
        16843628,
        2130969057,
        2130969995,
        2130969996,
        2130970006,
        2130970007
    };
    public static final int[]attrSet212 = new int[] {
        16842754,
        16842994,
        16843087
    };
    /**
     * Twenty-seven ids. The twenty-two consecutive ids 2130970008 to 2130970029 fill indexes 0 to
     * 21. Then come 2130970031, 2130970032, 2130970034, 2130970035 and 2130970036, skipping
     * 2130970030 and 2130970033.
     */
    public static final int[]attrSet213 = new int[] {
        2130970008,
        2130970009,
        2130970010,
        2130970011,
        2130970012,
        2130970013,
        2130970014,
        2130970015,
        2130970016,
        2130970017,
        2130970018,
        2130970019,
        2130970020,
        2130970021,
        2130970022,
        2130970023,
        2130970024,
        2130970025,
        2130970026,
        2130970027,
        2130970028,
        2130970029,
        2130970031,
        2130970032,
        2130970034,
        2130970035,
        2130970036
    };
    /**
     * Sixteen ids: twelve beginning with 168, then four beginning with 213. The last two,
     * 2130970043 and 2130970115, also close attrSet021.
     */
    public static final int[]attrSet214 = new int[] {
        16842901,
        16842902,
        16842903,
        16842904,
        16842906,
        16842907,
        16843105,
        16843106,
        16843107,
        16843108,
        16843692,
        16844165,
        2130969228,
        2130969238,
        2130970043,
        2130970115
    };
    /**
     * Fourteen ids: nine beginning with 168, then five beginning with 213. 2130968716 and
     * 2130968717 also appear in attrSet136.
     */
    public static final int[]attrSet215 = new int[] {
        16842901,
        16842902,
        16842903,
        16843087,
        16843105,
        16843106,
        16843107,
        16843108,
        16843692,
        2130968716,
        2130968717,
        2130970106,
        2130970116,
        2130970117
    };
    public static final int[]attrSet216 = new int[] {
        2130970110
    };
    /**
     * Seventy-five ids: seven beginning with 168, then sixty-eight beginning with 213. The 213
     * part starts with the eleven consecutive ids 2130968726 to 2130968736 at indexes 7 to 17.
     */
    public static final int[]attrSet217 = new int[] {
        16842766,
        16842906,
        16843039,
        16843071,
        16843088,
        16843095,
        16843098,
        2130968726,
        2130968727,
        2130968728,
        2130968729,
        2130968730,
        2130968731,
        2130968732,
        2130968733,
        2130968734,
        2130968735,
        2130968736,
        2130969001,
        2130969002,
        2130969003,
        2130969004,
        2130969005,
        2130969006,
        2130969012,
        2130969013,
        2130969110,
        2130969111,
        2130969112,
        2130969113,
        2130969114,
        2130969115,
        2130969116,
        2130969117,
        2130969127,
        2130969128,
        2130969129,
        2130969130,
        2130969131,
        2130969132,
        2130969134,
        2130969135,
        2130969144,
        2130969271,
        2130969272,
        2130969273,
        2130969274,
        2130969282,
        2130969283,
        2130969284,
        2130969285,
        2130969286,
        2130969717,
        2130969718,
        2130969719,
        2130969720,
        2130969721,
        2130969739,
        2130969740,
        2130969741,
        2130969767,
        2130969768,
        2130969769,
        2130969837,
        2130969848,
        2130969940,
        2130969941,
        2130969942,
        2130969943,
        2130969944,
        2130969945,
        2130969946,
        2130969990,
        2130969991,
        2130969992
    };
    /**
     * Three ids: 16842804, then the adjacent pair 2130969119 and 2130969120.
     */
    public static final int[]attrSet218 = new int[] {
        16842804,
        2130969119,
        2130969120
    };
    /**
     * Thirty ids. Indexes 5 to 10 hold 2130968969 to 2130968974, the same six consecutive ids
     * found in attrSet001.
     */
    public static final int[]attrSet219 = new int[] {
        16842927,
        16843072,
        2130968749,
        2130968859,
        2130968860,
        2130968969,
        2130968970,
        2130968971,
        2130968972,
        2130968973,
        2130968974,
        2130969489,
        2130969491,
        2130969587,
        2130969599,
        2130969674,
        2130969675,
        2130969754,
        2130969984,
        2130969987,
        2130969988,
        2130970157,
        2130970161,
        2130970162,
        2130970163,
        2130970164,
        2130970165,
        2130970166,
        2130970169,
        2130970170
    };
    /**
     * Nine ids: seven beginning with 168, then 2130968676 and 2130969869.
     */
    public static final int[]attrSet220 = new int[] {
        16842804,
        16842904,
        16842965,
        16842998,
        16843071,
        16843072,
        16843087,
        2130968676,
        2130969869
    };
    /**
     * Twelve ids: the nine consecutive ids 16843552 to 16843560, then 16843770, 16843840 and
     * 2130970220.
     */
    public static final int[]attrSet221 = new int[] {
        16843552,
        16843553,
        16843554,
        16843555,
        16843556,
        16843557,
        16843558,
        16843559,
        16843560,
        16843770,
        16843840,
        2130970220
    };
    /**
     * Eleven ids. Its first id 16842960, along with 2130969093, 2130969656, 2130969722 and
     * 2130970221, also appears in attrSet228.
     */
    public static final int[]attrSet222 = new int[] {
        16842960,
        2130968662,
        2130968945,
        2130968946,
        2130969093,
        2130969392,
        2130969656,
        2130969722,
        2130969938,
        2130970221,
        2130970223
    };
    /**
     * Five ids: 2130968949, then the four consecutive ids 2130969794 to 2130969797.
     */
    public static final int[]attrSet223 = new int[] {
        2130968949,
        2130969794,
        2130969795,
        2130969796,
        2130969797
    };
    public static final int[]attrSet224 = new int[] {
        16842752,
        16842970,
        2130969705,
        2130969708,
        2130970126
    };
    /**
     * Three ids; 2130968676 and 2130968677 also appear together in attrSet073, attrSet111 and
     * attrSet189.
     */
    public static final int[]attrSet225 = new int[] {
        16842964,
        2130968676,
        2130968677
    };
    /**
     * Single id 16842948, the id at index 0 of attrSet052, attrSet053, attrSet056, attrSet057 and
     * attrSet097.
     */
    public static final int[]attrSet226 = new int[] {
        16842948
    };
    public static final int[]attrSet227 = new int[] {
        16842960,
        16842994,
        16842995
    };
    /**
     * Fifteen ids: 16842960 first, then fourteen beginning with 213, starting with 2130968576 and
     * 2130968577.
     */
    public static final int[]attrSet228 = new int[] {
        16842960,
        2130968576,
        2130968577,
        2130968845,
        2130969093,
        2130969306,
        2130969307,
        2130969656,
        2130969667,
        2130969695,
        2130969722,
        2130969836,
        2130970221,
        2130970239,
        2130970258
    };
    public static final int[]attrSet229 = new int[] {
        2130968646,
        2130969125,
        2130969245,
        2130969246
    };
    /**
     * Eleven ids in two runs: 2130968762 to 2130968765 at indexes 0 to 3, and 2130969522 to
     * 2130969528 at indexes 4 to 10.
     */
    public static final int[]attrSet230 = new int[] {
        2130968762,
        2130968763,
        2130968764,
        2130968765,
        2130969522,
        2130969523,
        2130969524,
        2130969525,
        2130969526,
        2130969527,
        2130969528
    };
    /**
     * Single id, also present in attrSet053.
     */
    /**
     * BookAndBuyHeader's lazyInflate (pinned in public.xml), so index 0 reads it.
     */
    public static final int[]bookAndBuyHeaderAttrs = new int[] {
        attrs.AttrIds.attrFirst
    };

    public static final int[]attrSet231 = new int[] {
        2130968944
    };

    /**
     * MiniContractSummaryView's showStartDate (pinned in public.xml), so index 0 reads it.
     */
    public static final int[]miniContractSummaryAttrs = new int[] {
        attrs.AttrIds.attrSecond
    };
}
