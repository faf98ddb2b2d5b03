/*
 * Pairs a set of int index constants, valued 0 to 71, with int arrays of ids; no method runs, so
 * every value is fixed once the class initializes. Each constant is a zero-based position, so it
 * is in range only for an array longer than its value, and using it on a shorter array throws
 * ArrayIndexOutOfBoundsException. Because every constant is a static final int with a constant
 * initializer, the compiler copies its value into each caller, so changing one here has no effect
 * on callers until they are recompiled. Each array is one object shared by all readers; final
 * fixes the reference but not the elements.
 */
package app.res;

/**
 * Styleable attribute id arrays and the index constants into them.
 */
public final class ResourceIds {

    /**
     * Value 3 selects the fourth entry, so it needs an array of at least four entries. For a that
     * is 2130968908; for j, which has exactly four, it is the last entry 16843851. Any of the
     * arrays with three or fewer entries, such as m or L, throws on it.
     */
    public static final int A = 3;

    /**
     * Value 11 needs at least twelve entries. In a it selects 2130968972; in w, which has exactly
     * twelve, it reaches the last entry 2130969826.
     */
    public static final int A0 = 11;

    /**
     * Value 4 needs at least five entries, so the four-entry arrays r, s, l and t2 cannot take it,
     * while p1, with exactly five, yields its last entry 2130969210.
     */
    public static final int A2 = 4;

    public static final int A3 = 2;

    public static final int A5 = 4;

    /**
     * Value 12 needs at least thirteen entries. In a, position 12 holds 2130969003, the same value
     * that is the sole entry of z1.
     */
    public static final int A6 = 12;

    /**
     * Value 66 selects the 67th entry. Only six arrays here are that long: v (127 entries), r1
     * (124), u1 (122), s1 (115), o2 (76) and n6 (72). Every other array throws on it.
     */
    public static final int A7 = 66;

    public static final int B = 4;

    public static final int B0 = 12;

    public static final int B2 = 5;

    public static final int B3 = 3;

    public static final int B5 = 5;

    public static final int B6 = 13;

    /**
     * Value 67 is in range for the same six arrays as value 66, the shortest being n6 with 72
     * entries.
     */
    public static final int B7 = 67;

    public static final int C = 5;

    public static final int C0 = 13;

    /**
     * Zero selects the first entry, so it is valid for every array except d and q, which are empty
     * and throw on any index.
     */
    public static final int C1 = 0;

    public static final int C3 = 4;

    public static final int C5 = 6;

    public static final int C6 = 14;

    public static final int C7 = 68;

    public static final int D = 6;

    public static final int D0 = 14;

    public static final int D1 = 1;

    /**
     * Zero, like C1: in a it yields 2130968692, in b the single entry 16842931.
     */
    public static final int D2 = 0;

    public static final int D3 = 6;

    public static final int D5 = 7;

    public static final int D6 = 15;

    public static final int D7 = 69;

    public static final int E = 7;

    public static final int E0 = 15;

    public static final int E2 = 1;

    public static final int E3 = 7;

    public static final int E5 = 8;

    public static final int E6 = 16;

    public static final int E7 = 70;

    public static final int F = 8;

    public static final int F0 = 16;

    /**
     * Value 0 again, one of many constants holding zero; each of them reaches the only entry of a
     * one-element array such as z1 or R7.
     */
    public static final int F1 = 0;

    public static final int F2 = 2;

    public static final int F3 = 8;

    public static final int F4 = 0;

    public static final int F5 = 9;

    public static final int F6 = 17;

    /**
     * Value 71 is the largest index constant here. It is still in range for n6, whose 72 entries
     * end at position 71 with 2130969635, and for v, r1, s1, u1 and o2.
     */
    public static final int F7 = 71;

    public static final int G = 9;

    public static final int G0 = 17;

    public static final int G1 = 1;

    public static final int G2 = 3;

    public static final int G3 = 9;

    public static final int G5 = 10;

    public static final int G6 = 18;

    public static final int H = 10;

    public static final int H0 = 18;

    public static final int H1 = 2;

    public static final int H2 = 4;

    public static final int H3 = 10;

    public static final int H5 = 11;

    public static final int H6 = 19;

    /**
     * Value 0 while its neighbours on either side hold 66 to 71; constants with the same suffix do
     * not share a range.
     */
    public static final int H7 = 0;

    public static final int I = 11;

    public static final int I0 = 19;

    public static final int I1 = 3;

    public static final int I2 = 5;

    public static final int I5 = 12;

    public static final int I6 = 20;

    /**
     * Value 1 needs at least two entries, so it is out of range for every one-element array, such
     * as b, c, k0 and z1, as well as for the empty d and q.
     */
    public static final int I7 = 1;

    public static final int J0 = 20;

    public static final int J1 = 4;

    public static final int J2 = 6;

    public static final int J4 = 0;

    public static final int J5 = 13;

    public static final int J6 = 21;

    public static final int J7 = 2;

    public static final int K0 = 21;

    public static final int K1 = 5;

    public static final int K2 = 7;

    public static final int K4 = 1;

    public static final int K5 = 14;

    public static final int K6 = 22;

    public static final int L0 = 22;

    public static final int L1 = 6;

    public static final int L2 = 8;

    public static final int L3 = 0;

    public static final int L4 = 2;

    public static final int L5 = 15;

    public static final int L6 = 23;

    public static final int M0 = 23;

    public static final int M1 = 7;

    public static final int M2 = 9;

    public static final int M3 = 1;

    public static final int M4 = 3;

    public static final int M5 = 16;

    public static final int M6 = 24;

    /**
     * Zero; on the two-entry arrays such as f, i or N3 it picks the first of the pair.
     */
    public static final int N = 0;

    public static final int N0 = 24;

    public static final int N1 = 8;

    public static final int N2 = 10;

    public static final int N4 = 4;

    public static final int N5 = 17;

    public static final int N6 = 25;

    /**
     * Value 1 picks the second entry; in i that is 16843161, which is also the single entry of q5
     * and the first entry of j.
     */
    public static final int O = 1;

    public static final int O0 = 25;

    public static final int O1 = 9;

    public static final int O2 = 11;

    public static final int O3 = 0;

    public static final int O4 = 5;

    public static final int O5 = 18;

    public static final int O6 = 26;

    public static final int P = 2;

    public static final int P0 = 26;

    public static final int P1 = 10;

    public static final int P2 = 12;

    public static final int P3 = 1;

    public static final int P4 = 6;

    public static final int P5 = 19;

    public static final int P6 = 27;

    public static final int Q = 3;

    public static final int Q0 = 27;

    /**
     * Value 11 in this suffix-1 series, which counts up from F1 at 0 to R1 at 12 in steps of one.
     */
    public static final int Q1 = 11;

    public static final int Q2 = 13;

    public static final int Q4 = 7;

    public static final int Q5 = 20;

    public static final int Q6 = 28;

    public static final int R = 4;

    public static final int R0 = 28;

    public static final int R1 = 12;

    public static final int R2 = 14;

    public static final int R4 = 8;

    public static final int R5 = 21;

    public static final int R6 = 29;

    public static final int S = 5;

    public static final int S0 = 29;

    /**
     * Holds 15, the same value as S2, so the compiler emits the same number for either name and
     * swapping them changes no behaviour.
     */
    public static final int S1 = 15;

    /**
     * 15 again, equal to S1; in a it selects 2130969136, which is also the first entry of the u
     * array's... position? No: it is a's sixteenth entry, 2130969136.
     */
    public static final int S2 = 15;

    public static final int S3 = 0;

    public static final int S4 = 9;

    public static final int S5 = 22;

    public static final int S6 = 30;

    public static final int T = 6;

    public static final int T0 = 30;

    public static final int T1 = 16;

    public static final int T2 = 16;

    public static final int T3 = 1;

    public static final int T5 = 23;

    public static final int T6 = 31;

    public static final int U = 7;

    public static final int U0 = 31;

    /**
     * Value 19 follows T2 at 16 with no constant in between in this series; in j2, which has
     * exactly 19 entries, it would be one past the end and throw, while k2 and m2, with 21, accept
     * it.
     */
    public static final int U2 = 19;

    public static final int U3 = 2;

    public static final int U5 = 24;

    public static final int U6 = 32;

    public static final int V = 8;

    public static final int V0 = 32;

    /**
     * Zero; C1, F1 and V1 all hold 0 and so select the same slot of whatever array each is used
     * with.
     */
    public static final int V1 = 0;

    public static final int V2 = 20;

    public static final int V4 = 2;

    public static final int V5 = 25;

    public static final int V6 = 33;

    public static final int W = 9;

    public static final int W0 = 33;

    public static final int W2 = 21;

    public static final int W3 = 0;

    public static final int W4 = 3;

    public static final int W5 = 26;

    public static final int W6 = 34;

    public static final int X = 10;

    public static final int X0 = 34;

    public static final int X3 = 1;

    public static final int X4 = 4;

    public static final int X6 = 35;

    public static final int Y = 11;

    public static final int Y0 = 35;

    public static final int Y2 = 0;

    public static final int Y3 = 2;

    public static final int Y4 = 5;

    public static final int Y5 = 0;

    public static final int Y6 = 36;

    public static final int Z = 12;

    /**
     * Value 36 needs at least 37 entries, which s4, at 35 entries, does not have; o0 (42) and the
     * six longest arrays do.
     */
    public static final int Z0 = 36;

    public static final int Z2 = 1;

    public static final int Z4 = 6;

    public static final int Z5 = 1;

    public static final int Z6 = 37;

    public static final int a0 = 13;

    /**
     * Value 37, followed by b1 at 39; no constant in this lowercase suffix-1 group holds 38.
     */
    public static final int a1 = 37;

    public static final int a2 = 0;

    public static final int a3 = 2;

    public static final int a6 = 2;

    public static final int a7 = 38;

    public static final int b0 = 14;

    /**
     * Value 39, shared with b7; only arrays of at least 40 entries, such as o0 and the six
     * longest, accept it.
     */
    public static final int b1 = 39;

    public static final int b2 = 1;

    public static final int b3 = 3;

    public static final int b4 = 0;

    public static final int b6 = 3;

    /**
     * Value 39 opens the lowercase suffix-7 run that climbs by one from a7 at 38 to v7 at 59, then
     * resumes at w7 with 62.
     */
    public static final int b7 = 39;

    public static final int c0 = 15;

    public static final int c1 = 40;

    public static final int c2 = 2;

    public static final int c4 = 1;

    public static final int c6 = 4;

    public static final int c7 = 40;

    public static final int d0 = 16;

    public static final int d1 = 41;

    public static final int d3 = 1;

    public static final int d4 = 2;

    public static final int d5 = 0;

    public static final int d6 = 5;

    public static final int d7 = 41;

    public static final int e0 = 17;

    public static final int e3 = 2;

    public static final int e4 = 3;

    public static final int e5 = 1;

    public static final int e6 = 6;

    public static final int e7 = 42;

    public static final int f0 = 18;

    public static final int f3 = 3;

    public static final int f4 = 4;

    public static final int f5 = 2;

    public static final int f6 = 7;

    public static final int f7 = 43;

    public static final int g0 = 19;

    public static final int g3 = 4;

    public static final int g5 = 3;

    public static final int g6 = 8;

    public static final int g7 = 44;

    public static final int h0 = 20;

    public static final int h1 = 0;

    public static final int h3 = 6;

    public static final int h5 = 4;

    public static final int h6 = 9;

    public static final int h7 = 45;

    public static final int i0 = 21;

    public static final int i1 = 1;

    public static final int i3 = 7;

    public static final int i5 = 5;

    public static final int i6 = 10;

    public static final int i7 = 46;

    /**
     * Value 23, after i0 at 21; in a it selects 2130969496, and in M, whose 24 entries end there,
     * it reaches the last entry 2130969562.
     */
    public static final int j0 = 23;

    public static final int j3 = 8;

    public static final int j5 = 6;

    public static final int j6 = 12;

    public static final int j7 = 47;

    public static final int k1 = 0;

    public static final int k3 = 9;

    public static final int k5 = 7;

    public static final int k6 = 14;

    public static final int k7 = 48;

    public static final int l1 = 1;

    public static final int l5 = 8;

    public static final int l7 = 49;

    public static final int m1 = 2;

    public static final int m3 = 0;

    public static final int m5 = 9;

    public static final int m6 = 0;

    public static final int m7 = 50;

    public static final int n = 0;

    public static final int n3 = 1;

    public static final int n7 = 51;

    public static final int o = 1;

    public static final int o3 = 2;

    public static final int o6 = 0;

    public static final int o7 = 52;

    public static final int p = 2;

    public static final int p0 = 0;

    public static final int p3 = 3;

    public static final int p6 = 1;

    public static final int p7 = 53;

    public static final int q0 = 1;

    public static final int q3 = 4;

    public static final int q6 = 2;

    public static final int q7 = 54;

    public static final int r0 = 2;

    public static final int r3 = 5;

    public static final int r6 = 3;

    public static final int r7 = 55;

    public static final int s0 = 3;

    public static final int s3 = 6;

    public static final int s6 = 4;

    public static final int s7 = 56;

    public static final int t0 = 4;

    public static final int t3 = 7;

    public static final int t6 = 5;

    public static final int t7 = 57;

    public static final int u0 = 5;

    public static final int u3 = 8;

    public static final int u6 = 6;

    public static final int u7 = 58;

    public static final int v0 = 6;

    public static final int v3 = 9;

    public static final int v6 = 7;

    /**
     * Value 59, the last of its run before w7 jumps to 62; no constant anywhere here holds 60 or
     * 61.
     */
    public static final int v7 = 59;

    public static final int w0 = 7;

    public static final int w2 = 0;

    public static final int w5 = 0;

    public static final int w6 = 8;

    /**
     * Value 62; beyond o2 (76) and n6 (72) it needs one of v, r1, s1 or u1.
     */
    public static final int w7 = 62;

    public static final int x = 0;

    public static final int x0 = 8;

    public static final int x2 = 1;

    public static final int x5 = 1;

    public static final int x6 = 9;

    public static final int x7 = 63;

    public static final int y = 1;

    public static final int y0 = 9;

    public static final int y2 = 2;

    public static final int y3 = 0;

    public static final int y5 = 2;

    public static final int y6 = 10;

    public static final int y7 = 64;

    public static final int z = 2;

    public static final int z0 = 10;

    public static final int z2 = 3;

    public static final int z3 = 1;

    public static final int z4 = 0;

    public static final int z5 = 3;

    public static final int z6 = 11;

    /**
     * Value 65, one below A7, which continues the same climbing series with 66.
     */
    public static final int z7 = 65;

    /**
     * 29 ascending ids. Position 12 holds 2130969003 (z1's only value) and positions 3 to 8 hold
     * the run 2130968908 to 2130968913, which K7 repeats at its positions 5 to 10. Index constants
     * up to 28 are in range.
     */
    public static final int[] a = {
            2130968692,
            2130968699,
            2130968700,
            2130968908,
            2130968909,
            2130968910,
            2130968911,
            2130968912,
            2130968913,
            2130968952,
            2130968971,
            2130968972,
            2130969003,
            2130969122,
            2130969130,
            2130969136,
            2130969137,
            2130969141,
            2130969166,
            2130969188,
            2130969311,
            2130969439,
            2130969488,
            2130969496,
            2130969497,
            2130969628,
            2130969632,
            2130969767,
            2130969781
    };

    /**
     * One entry, so only a zero-valued index constant reads it. The same value opens w1, q2 and
     * s4.
     */
    public static final int[] b = {
            16842931
    };

    /**
     * One entry, whose value also opens m0.
     */
    public static final int[] c = {
            16843071
    };

    /**
     * Empty, so its length is 0 and every index constant, including those holding 0, throws on it;
     * code that loops over it runs no iterations.
     */
    public static final int[] d = {
    };

    /**
     * Six ids; five of them, 2130968692, 2130968699, 2130969122, 2130969632 and 2130969781, also
     * appear in a, while 2130968842 does not.
     */
    public static final int[] e = {
            2130968692,
            2130968699,
            2130968842,
            2130969122,
            2130969632,
            2130969781
    };

    /**
     * Two entries; only constants valued 0 or 1 fit.
     */
    public static final int[] f = {
            2130969030,
            2130969172
    };

    /**
     * Eight entries: one value below 2130968000 followed by seven larger ones, in ascending order.
     */
    public static final int[] g = {
            16842994,
            2130968756,
            2130968759,
            2130969300,
            2130969301,
            2130969435,
            2130969570,
            2130969578
    };

    /**
     * Six entries, identical in value and order to p5 but a separate array object, so writing an
     * element of one leaves the other unchanged.
     */
    public static final int[] h = {
            16843036,
            16843156,
            16843157,
            16843158,
            16843532,
            16843533
    };

    /**
     * Its second entry, 16843161, is also the first entry of j and the sole entry of q5.
     */
    public static final int[] i = {
            16842960,
            16843161
    };

    /**
     * Four entries, starting with 16843161, the value that ends i.
     */
    public static final int[] j = {
            16843161,
            16843849,
            16843850,
            16843851
    };

    /**
     * Nine entries; its fourth, 2130969003, is the value z1 holds alone.
     */
    public static final int[] k = {
            16842964,
            16843919,
            16844096,
            2130969003,
            2130969031,
            2130969289,
            2130969290,
            2130969291,
            2130969618
    };

    /**
     * Four entries in two adjacent pairs, 2130969609 and 2130969610, then 2130969614 and
     * 2130969615.
     */
    public static final int[] l = {
            2130969609,
            2130969610,
            2130969614,
            2130969615
    };

    /**
     * Three consecutive ids, 2130969285 to 2130969287, so index 2 is its last valid position.
     */
    public static final int[] m = {
            2130969285,
            2130969286,
            2130969287
    };

    /**
     * Empty like d; any index throws and its length is 0.
     */
    public static final int[] q = {
    };

    /**
     * Four entries: one small value, then three ascending large ones.
     */
    public static final int[] r = {
            16843033,
            2130969596,
            2130969764,
            2130969765
    };

    /**
     * Four entries, a small value then three consecutive large ids from 2130969760 to 2130969762.
     */
    public static final int[] s = {
            16843074,
            2130969760,
            2130969761,
            2130969762
    };

    /**
     * Seven entries, every one below 2130968000; its first, 16842804, also opens u, o0, L7, G7,
     * V3, G4 and H4.
     */
    public static final int[] t = {
            16842804,
            16843117,
            16843118,
            16843119,
            16843120,
            16843666,
            16843667
    };

    /**
     * 22 entries. Its last four large values that also appear in X5, namely 2130969100,
     * 2130969109, 2130969675 and 2130969730, are exactly the large entries of X5.
     */
    public static final int[] u = {
            16842804,
            2130968686,
            2130968687,
            2130968688,
            2130968689,
            2130968690,
            2130968984,
            2130968985,
            2130968986,
            2130968987,
            2130968989,
            2130968990,
            2130968991,
            2130968992,
            2130969007,
            2130969064,
            2130969100,
            2130969109,
            2130969214,
            2130969293,
            2130969675,
            2130969730
    };

    /**
     * At 127 entries the longest array here, so every index constant, up to F7 at 71, is in range.
     * Only its first two entries are below 2130968000.
     */
    public static final int[] v = {
            16842839,
            16842926,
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
            2130968592,
            2130968593,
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
            2130968612,
            2130968613,
            2130968617,
            2130968661,
            2130968662,
            2130968663,
            2130968664,
            2130968684,
            2130968729,
            2130968748,
            2130968749,
            2130968750,
            2130968751,
            2130968752,
            2130968761,
            2130968762,
            2130968789,
            2130968800,
            2130968855,
            2130968856,
            2130968857,
            2130968859,
            2130968860,
            2130968861,
            2130968862,
            2130968881,
            2130968883,
            2130968894,
            2130968923,
            2130968968,
            2130968969,
            2130968970,
            2130968974,
            2130968979,
            2130968996,
            2130968997,
            2130969000,
            2130969001,
            2130969002,
            2130969136,
            2130969159,
            2130969296,
            2130969297,
            2130969298,
            2130969299,
            2130969302,
            2130969303,
            2130969304,
            2130969305,
            2130969306,
            2130969307,
            2130969308,
            2130969309,
            2130969310,
            2130969465,
            2130969466,
            2130969467,
            2130969487,
            2130969489,
            2130969512,
            2130969514,
            2130969515,
            2130969516,
            2130969542,
            2130969544,
            2130969545,
            2130969546,
            2130969588,
            2130969589,
            2130969639,
            2130969698,
            2130969700,
            2130969701,
            2130969702,
            2130969704,
            2130969705,
            2130969706,
            2130969707,
            2130969718,
            2130969719,
            2130969784,
            2130969785,
            2130969787,
            2130969788,
            2130969827,
            2130969841,
            2130969842,
            2130969843,
            2130969844,
            2130969845,
            2130969846,
            2130969847,
            2130969848,
            2130969849,
            2130969850
    };

    /**
     * Twelve entries, none below 2130968000; index 11 reaches its last entry 2130969826.
     */
    public static final int[] w = {
            2130968693,
            2130968703,
            2130968704,
            2130968706,
            2130968707,
            2130968708,
            2130969138,
            2130969139,
            2130969367,
            2130969445,
            2130969825,
            2130969826
    };

    /**
     * Nine entries, opening with one small value followed by eight ascending large ones.
     */
    public static final int[] J = {
            16843065,
            2130969127,
            2130969167,
            2130969379,
            2130969563,
            2130969565,
            2130969799,
            2130969802,
            2130969807
    };

    /**
     * Seventeen entries; 2130969458, 2130969460 and 2130969461 appear here as in M and i2.
     */
    public static final int[] K = {
            2130968621,
            2130968701,
            2130969003,
            2130969049,
            2130969050,
            2130969051,
            2130969052,
            2130969053,
            2130969054,
            2130969055,
            2130969131,
            2130969375,
            2130969438,
            2130969458,
            2130969460,
            2130969461,
            2130969526
    };

    /**
     * Three entries, so index constants valued 3 or more throw on it.
     */
    public static final int[] L = {
            16843072,
            2130968898,
            2130969182
    };

    /**
     * 24 entries. Positions 14 to 20 hold exactly the seven values of i2 in the same order, and
     * the first five entries match the first five of U4.
     */
    public static final int[] M = {
            16843039,
            16843040,
            16843840,
            2130968701,
            2130968715,
            2130968716,
            2130968717,
            2130968718,
            2130968719,
            2130968721,
            2130968722,
            2130968723,
            2130968724,
            2130969116,
            2130969316,
            2130969317,
            2130969318,
            2130969458,
            2130969460,
            2130969461,
            2130969464,
            2130969550,
            2130969558,
            2130969562
    };

    /**
     * A single entry, readable only with a zero-valued index.
     */
    public static final int[] k0 = {
            2130968665
    };

    public static final int[] l0 = {
            2130969511,
            2130969561
    };

    /**
     * Thirteen entries, opening with c's only value. Its 2130968914, 915, 917, 918 and 920 also
     * appear in T4, which additionally holds 916 and 919 of that run.
     */
    public static final int[] m0 = {
            16843071,
            16843072,
            2130968766,
            2130968767,
            2130968768,
            2130968770,
            2130968771,
            2130968772,
            2130968914,
            2130968915,
            2130968917,
            2130968918,
            2130968920
    };

    /**
     * Four entries: one small value then three consecutive ids from 2130968786.
     */
    public static final int[] n0 = {
            16843016,
            2130968786,
            2130968787,
            2130968788
    };

    /**
     * 42 entries, so index constants up to 41 fit; seven small values precede 35 large ones.
     */
    public static final int[] o0 = {
            16842804,
            16842901,
            16842904,
            16842923,
            16843039,
            16843087,
            16843237,
            2130968792,
            2130968793,
            2130968797,
            2130968798,
            2130968801,
            2130968802,
            2130968803,
            2130968805,
            2130968806,
            2130968807,
            2130968808,
            2130968809,
            2130968810,
            2130968811,
            2130968816,
            2130968817,
            2130968818,
            2130968820,
            2130968835,
            2130968836,
            2130968837,
            2130968838,
            2130968839,
            2130968840,
            2130968841,
            2130969019,
            2130969128,
            2130969142,
            2130969146,
            2130969528,
            2130969550,
            2130969558,
            2130969567,
            2130969720,
            2130969735
    };

    /**
     * Seven entries; 2130969547 and 2130969580 here are also the last two entries of X2.
     */
    public static final int[] e1 = {
            2130968791,
            2130968812,
            2130968813,
            2130968814,
            2130969547,
            2130969579,
            2130969580
    };

    /**
     * Three entries; r2's 2130969169 falls between this array's first and second values but is not
     * among them.
     */
    public static final int[] f1 = {
            2130969168,
            2130969170,
            2130969171
    };

    public static final int[] g1 = {
            2130968831,
            2130968834
    };

    /**
     * Three entries; its middle value 2130969347 is the only value of y4.
     */
    public static final int[] j1 = {
            2130968832,
            2130969347,
            2130969548
    };

    /**
     * 24 entries, all at or above 2130968846, ending with 2130969783 at index 23.
     */
    public static final int[] n1 = {
            2130968846,
            2130968847,
            2130968848,
            2130968921,
            2130969033,
            2130969034,
            2130969035,
            2130969036,
            2130969037,
            2130969038,
            2130969039,
            2130969040,
            2130969048,
            2130969111,
            2130969370,
            2130969536,
            2130969538,
            2130969619,
            2130969767,
            2130969769,
            2130969770,
            2130969777,
            2130969780,
            2130969783
    };

    public static final int[] o1 = {
            2130969223,
            2130969224
    };

    /**
     * Five entries, three small then two large; its first value 16843173 also opens g2.
     */
    public static final int[] p1 = {
            16843173,
            16843551,
            16844359,
            2130968666,
            2130969210
    };

    /**
     * Four entries; x3 starts with the same two values and also contains the third, 2130968763.
     */
    public static final int[] q1 = {
            16843015,
            2130968753,
            2130968763,
            2130968764
    };

    /**
     * 124 entries opening with R7's value. From 2130969225 it shares a long ascending run with s1,
     * u1 and o2, so an index past that run's start selects different values in each array.
     */
    public static final int[] r1 = {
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
            2130968670,
            2130968674,
            2130968710,
            2130968711,
            2130968712,
            2130968785,
            2130968903,
            2130968904,
            2130968983,
            2130969080,
            2130969081,
            2130969082,
            2130969083,
            2130969084,
            2130969085,
            2130969086,
            2130969087,
            2130969088,
            2130969089,
            2130969090,
            2130969091,
            2130969092,
            2130969094,
            2130969095,
            2130969096,
            2130969097,
            2130969098,
            2130969118,
            2130969225,
            2130969226,
            2130969227,
            2130969228,
            2130969229,
            2130969230,
            2130969231,
            2130969232,
            2130969233,
            2130969234,
            2130969235,
            2130969236,
            2130969237,
            2130969238,
            2130969239,
            2130969240,
            2130969241,
            2130969242,
            2130969243,
            2130969244,
            2130969245,
            2130969246,
            2130969247,
            2130969248,
            2130969249,
            2130969250,
            2130969251,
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
            2130969262,
            2130969263,
            2130969264,
            2130969265,
            2130969266,
            2130969267,
            2130969268,
            2130969269,
            2130969270,
            2130969272,
            2130969273,
            2130969274,
            2130969275,
            2130969276,
            2130969277,
            2130969278,
            2130969279,
            2130969280,
            2130969283,
            2130969288,
            2130969429,
            2130969430,
            2130969473,
            2130969480,
            2130969485,
            2130969506,
            2130969507,
            2130969508,
            2130969810,
            2130969812,
            2130969814,
            2130969832
    };

    /**
     * 115 entries, also opening with R7's value; its positions line up with r1 only at index 0,
     * since the second entries already differ.
     */
    public static final int[] s1 = {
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
            2130968710,
            2130968711,
            2130968712,
            2130968785,
            2130968824,
            2130968825,
            2130968826,
            2130968827,
            2130968828,
            2130968900,
            2130968903,
            2130968904,
            2130969080,
            2130969081,
            2130969082,
            2130969083,
            2130969084,
            2130969085,
            2130969086,
            2130969087,
            2130969088,
            2130969089,
            2130969090,
            2130969091,
            2130969092,
            2130969094,
            2130969095,
            2130969096,
            2130969097,
            2130969098,
            2130969118,
            2130969217,
            2130969225,
            2130969226,
            2130969227,
            2130969228,
            2130969229,
            2130969230,
            2130969231,
            2130969232,
            2130969233,
            2130969234,
            2130969235,
            2130969236,
            2130969237,
            2130969238,
            2130969239,
            2130969240,
            2130969241,
            2130969242,
            2130969243,
            2130969244,
            2130969245,
            2130969246,
            2130969247,
            2130969248,
            2130969249,
            2130969250,
            2130969251,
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
            2130969262,
            2130969263,
            2130969264,
            2130969265,
            2130969266,
            2130969267,
            2130969268,
            2130969269,
            2130969270,
            2130969272,
            2130969273,
            2130969274,
            2130969275,
            2130969276,
            2130969277,
            2130969278,
            2130969279,
            2130969280,
            2130969283,
            2130969284,
            2130969288
    };

    /**
     * Two entries; indexes 0 and 1 only.
     */
    public static final int[] t1 = {
            2130968906,
            2130969484
    };

    /**
     * 122 entries, close to r1 in content but not in layout: it adds 16843189 and 16843190 after
     * 16843072, so later positions hold different values than in r1.
     */
    public static final int[] u1 = {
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
            2130968670,
            2130968674,
            2130968710,
            2130968711,
            2130968712,
            2130968785,
            2130968899,
            2130968903,
            2130968904,
            2130968967,
            2130968983,
            2130969080,
            2130969081,
            2130969082,
            2130969083,
            2130969084,
            2130969085,
            2130969086,
            2130969087,
            2130969088,
            2130969089,
            2130969090,
            2130969091,
            2130969092,
            2130969094,
            2130969095,
            2130969096,
            2130969097,
            2130969098,
            2130969118,
            2130969225,
            2130969226,
            2130969227,
            2130969228,
            2130969229,
            2130969230,
            2130969231,
            2130969232,
            2130969233,
            2130969234,
            2130969235,
            2130969236,
            2130969237,
            2130969238,
            2130969239,
            2130969240,
            2130969241,
            2130969242,
            2130969244,
            2130969245,
            2130969246,
            2130969247,
            2130969248,
            2130969249,
            2130969250,
            2130969251,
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
            2130969262,
            2130969263,
            2130969264,
            2130969265,
            2130969267,
            2130969268,
            2130969269,
            2130969270,
            2130969272,
            2130969273,
            2130969274,
            2130969275,
            2130969276,
            2130969277,
            2130969278,
            2130969279,
            2130969280,
            2130969283,
            2130969288,
            2130969429,
            2130969430,
            2130969473,
            2130969480,
            2130969485,
            2130969508,
            2130969812,
            2130969814
    };

    public static final int[] v1 = {
            2130969209,
            2130969617
    };

    /**
     * Seven entries, opening with the value that b holds alone.
     */
    public static final int[] w1 = {
            16842931,
            2130969220,
            2130969221,
            2130969222,
            2130969271,
            2130969281,
            2130969282
    };

    /**
     * Eleven entries; positions 1 to 6 hold the consecutive ids 2130968946 to 2130968951.
     */
    public static final int[] x1 = {
            2130968682,
            2130968946,
            2130968947,
            2130968948,
            2130968949,
            2130968950,
            2130968951,
            2130968953,
            2130968954,
            2130968955,
            2130969377
    };

    public static final int[] y1 = {
            2130968679,
            2130968680,
            2130968709,
            2130968854,
            2130968988,
            2130969115,
            2130969587,
            2130969745
    };

    /**
     * A single entry, 2130969003, which also appears in a, k, K, A1, E1, C2, q4, s4, G4 and c5.
     */
    public static final int[] z1 = {
            2130969003
    };

    public static final int[] A1 = {
            2130968845,
            2130969003,
            2130969041,
            2130969042,
            2130969128,
            2130969567,
            2130969571
    };

    /**
     * Two consecutive ids; the first is also U1's only value.
     */
    public static final int[] B1 = {
            2130968713,
            2130968714
    };

    /**
     * Seventeen entries; its second and third, 2130968701 and 2130968702, are the last two entries
     * of Q7.
     */
    public static final int[] E1 = {
            16842766,
            2130968701,
            2130968702,
            2130968728,
            2130969003,
            2130969019,
            2130969056,
            2130969057,
            2130969128,
            2130969140,
            2130969369,
            2130969494,
            2130969528,
            2130969550,
            2130969558,
            2130969567,
            2130969821
    };

    /**
     * One entry, equal to the first entry of B1.
     */
    public static final int[] U1 = {
            2130968713
    };

    public static final int[] W1 = {
            2130969199,
            2130969294
    };

    /**
     * Seven consecutive ids, 2130969101 to 2130969107, so position n holds 2130969101 plus n;
     * index 6 is the last.
     */
    public static final int[] X1 = {
            2130969101,
            2130969102,
            2130969103,
            2130969104,
            2130969105,
            2130969106,
            2130969107
    };

    /**
     * Ten entries; after five small values come 2130969099 and 2130969108 to 2130969110,
     * bracketing the run that X1 holds.
     */
    public static final int[] Y1 = {
            16844082,
            16844083,
            16844095,
            16844143,
            16844144,
            2130969099,
            2130969108,
            2130969109,
            2130969110,
            2130969819
    };

    public static final int[] Z1 = {
            16843017,
            16843264,
            2130969113
    };

    /**
     * Three entries; e2 has the same first and last values without the middle one, so the same
     * index gives different values in the two arrays from index 1 on.
     */
    public static final int[] d2 = {
            16842755,
            16842960,
            16842961
    };

    /**
     * Two entries, d2 with its middle value removed; index 1 here reads 16842961, which is index 2
     * in d2.
     */
    public static final int[] e2 = {
            16842755,
            16842961
    };

    /**
     * Twelve entries, every one below 2130968000.
     */
    public static final int[] f2 = {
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

    public static final int[] g2 = {
            16843173,
            16844052
    };

    public static final int[] h2 = {
            2130968668,
            2130968725,
            2130968747,
            2130968922,
            2130968943,
            2130969160,
            2130969161,
            2130969162,
            2130969163,
            2130969456,
            2130969530,
            2130969531,
            2130969532,
            2130969834
    };

    /**
     * Seven entries, identical in order to M's positions 14 to 20, so index i here equals M at
     * index i plus 14.
     */
    public static final int[] i2 = {
            2130969316,
            2130969317,
            2130969318,
            2130969458,
            2130969460,
            2130969461,
            2130969464
    };

    /**
     * Nineteen entries beginning with the ten consecutive values 16843551 to 16843560; index
     * constants up to 18 fit.
     */
    public static final int[] j2 = {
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
            2130968945,
            2130969114,
            2130969429,
            2130969431,
            2130969810,
            2130969812,
            2130969814
    };

    /**
     * 21 entries whose first sixteen match m2 exactly; it differs only in the last five, which run
     * 2130969836 to 2130969840 here and 2130969835 to 2130969839 in m2.
     */
    public static final int[] k2 = {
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
            2130968945,
            2130969114,
            2130969429,
            2130969431,
            2130969812,
            2130969814,
            2130969836,
            2130969837,
            2130969838,
            2130969839,
            2130969840
    };

    public static final int[] l2 = {
            2130968945,
            2130968983,
            2130969114,
            2130969207,
            2130969431,
            2130969473,
            2130969475,
            2130969476,
            2130969477,
            2130969478,
            2130969581,
            2130969812
    };

    /**
     * 21 entries; the same index gives the same value as in k2 up to 15 and a value one lower from
     * 16 to 20.
     */
    public static final int[] m2 = {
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
            2130968945,
            2130969114,
            2130969429,
            2130969431,
            2130969812,
            2130969814,
            2130969835,
            2130969836,
            2130969837,
            2130969838,
            2130969839
    };

    public static final int[] n2 = {
            2130969114,
            2130969431,
            2130969432,
            2130969433,
            2130969448,
            2130969450,
            2130969451,
            2130969816,
            2130969817,
            2130969818,
            2130969829,
            2130969830,
            2130969831
    };

    /**
     * 76 entries opening with R7's value; index constants up to 71 all fit.
     */
    public static final int[] o2 = {
            16842948,
            16842996,
            16842997,
            16842999,
            16843000,
            16843001,
            16843002,
            16843701,
            16843702,
            2130968710,
            2130968711,
            2130968712,
            2130968785,
            2130968903,
            2130968904,
            2130969118,
            2130969225,
            2130969226,
            2130969227,
            2130969228,
            2130969229,
            2130969230,
            2130969231,
            2130969232,
            2130969233,
            2130969234,
            2130969235,
            2130969236,
            2130969237,
            2130969238,
            2130969239,
            2130969240,
            2130969241,
            2130969242,
            2130969243,
            2130969244,
            2130969245,
            2130969246,
            2130969247,
            2130969248,
            2130969249,
            2130969250,
            2130969251,
            2130969252,
            2130969253,
            2130969254,
            2130969255,
            2130969256,
            2130969257,
            2130969258,
            2130969260,
            2130969261,
            2130969262,
            2130969263,
            2130969264,
            2130969265,
            2130969266,
            2130969267,
            2130969268,
            2130969269,
            2130969270,
            2130969272,
            2130969273,
            2130969274,
            2130969275,
            2130969276,
            2130969277,
            2130969278,
            2130969279,
            2130969280,
            2130969283,
            2130969288,
            2130969368,
            2130969372,
            2130969378,
            2130969382
    };

    public static final int[] p2 = {
            16842927,
            16842948,
            16843046,
            16843047,
            16843048,
            2130968972,
            2130968977,
            2130969373,
            2130969566
    };

    public static final int[] q2 = {
            16842931,
            16842996,
            16842997,
            16843137
    };

    public static final int[] r2 = {
            2130969165,
            2130969169
    };

    public static final int[] s2 = {
            16843436,
            16843437
    };

    /**
     * Four consecutive ids, 2130968694 to 2130968697.
     */
    public static final int[] t2 = {
            2130968694,
            2130968695,
            2130968696,
            2130968697
    };

    /**
     * Six consecutive ids, 2130969319 to 2130969324.
     */
    public static final int[] u2 = {
            2130969319,
            2130969320,
            2130969321,
            2130969322,
            2130969323,
            2130969324
    };

    public static final int[] v2 = {
            16843296,
            16843916,
            2130969574,
            2130969575,
            2130969576,
            2130969577
    };

    public static final int[] C2 = {
            16842964,
            16843191,
            16843192,
            16843193,
            16843194,
            16843237,
            2130968701,
            2130968702,
            2130968931,
            2130969003,
            2130969141,
            2130969143,
            2130969144,
            2130969145,
            2130969147,
            2130969148,
            2130969528,
            2130969550,
            2130969558,
            2130969620,
            2130969621,
            2130969782
    };

    public static final int[] X2 = {
            16842766,
            2130968790,
            2130969547,
            2130969580
    };

    public static final int[] c3 = {
            16843277,
            2130968956,
            2130968957,
            2130968958,
            2130968959,
            2130969444,
            2130969513,
            2130969851,
            2130969852,
            2130969853
    };

    public static final int[] l3 = {
            16843191,
            16843192,
            16843193,
            16843194,
            2130969180,
            2130969192,
            2130969193,
            2130969200,
            2130969201,
            2130969205
    };

    public static final int[] w3 = {
            16843237,
            2130968769,
            2130968792,
            2130968794,
            2130968795,
            2130968796,
            2130968797,
            2130969528,
            2130969550,
            2130969558,
            2130969611,
            2130969620,
            2130969621
    };

    public static final int[] x3 = {
            16843015,
            2130968753,
            2130968755,
            2130968757,
            2130968758,
            2130968763,
            2130968784,
            2130968799,
            2130969020,
            2130969027,
            2130969823
    };

    public static final int[] I3 = {
            2130969612,
            2130969613
    };

    public static final int[] J3 = {
            2130968973,
            2130968975,
            2130968976,
            2130968978,
            2130969215
    };

    /**
     * Two entries, both found in x3; its second is also the only entry of t5.
     */
    public static final int[] K3 = {
            2130968763,
            2130969823
    };

    /**
     * Two entries, 2130969550 and 2130969558, a pair that also appears in M, o0, E1, C2, w3, s4,
     * T4, U4, c5 and n6.
     */
    public static final int[] N3 = {
            2130969550,
            2130969558
    };

    public static final int[] Q3 = {
            2130969748,
            2130969749,
            2130969750,
            2130969803,
            2130969804,
            2130969805
    };

    /**
     * Three entries that differ from V3 only at index 0.
     */
    public static final int[] R3 = {
            16843958,
            16844159,
            2130969293
    };

    public static final int[] V3 = {
            16842804,
            16844159,
            2130969293
    };

    public static final int[] Z3 = {
            2130968833,
            2130969208
    };

    public static final int[] a4 = {
            2130969312,
            2130969314,
            2130969438,
            2130969629,
            2130969768
    };

    /**
     * Six entries; the first five also appear in h4, while 16843232 does not.
     */
    public static final int[] g4 = {
            16842766,
            16842960,
            16843156,
            16843230,
            16843231,
            16843232
    };

    public static final int[] h4 = {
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
            2130968594,
            2130968614,
            2130968616,
            2130968667,
            2130968907,
            2130969147,
            2130969148,
            2130969447,
            2130969564,
            2130969790
    };

    public static final int[] i4 = {
            16842926,
            16843052,
            16843053,
            16843054,
            16843055,
            16843056,
            16843057,
            2130969493,
            2130969622
    };

    /**
     * Six consecutive ids, 2130969383 to 2130969388.
     */
    public static final int[] j4 = {
            2130969383,
            2130969384,
            2130969385,
            2130969386,
            2130969387,
            2130969388
    };

    public static final int[] k4 = {
            2130968670,
            2130968674,
            2130968983,
            2130969428,
            2130969430,
            2130969473,
            2130969506,
            2130969507,
            2130969508,
            2130969812
    };

    public static final int[] l4 = {
            2130969449,
            2130969452
    };

    public static final int[] m4 = {
            2130968677,
            2130968944,
            2130969217,
            2130969389,
            2130969429,
            2130969568
    };

    public static final int[] n4 = {
            2130968960,
            2130969218
    };

    /**
     * Three consecutive ids from 2130969672, so index 2 is the last valid position.
     */
    public static final int[] o4 = {
            2130969672,
            2130969673,
            2130969674
    };

    public static final int[] p4 = {
            16843093,
            16843097,
            16843173,
            2130969315,
            2130969550
    };

    public static final int[] q4 = {
            2130968701,
            2130969003,
            2130969178,
            2130969179,
            2130969184,
            2130969185,
            2130969189,
            2130969190,
            2130969191,
            2130969203,
            2130969204,
            2130969205,
            2130969213,
            2130969374
    };

    public static final int[] r4 = {
            2130969121,
            2130969187,
            2130969376,
            2130969458,
            2130969464
    };

    /**
     * 35 entries, opening with b's value; index constants above 34 throw on it.
     */
    public static final int[] s4 = {
            16842931,
            16842964,
            16842973,
            16843039,
            2130968731,
            2130968975,
            2130968976,
            2130968994,
            2130969003,
            2130969121,
            2130969179,
            2130969181,
            2130969183,
            2130969184,
            2130969185,
            2130969186,
            2130969191,
            2130969192,
            2130969193,
            2130969194,
            2130969195,
            2130969196,
            2130969197,
            2130969198,
            2130969202,
            2130969205,
            2130969206,
            2130969374,
            2130969550,
            2130969558,
            2130969623,
            2130969624,
            2130969625,
            2130969626,
            2130969791
    };

    public static final int[] t4 = {
            2130968830,
            2130969671
    };

    public static final int[] u4 = {
            2130968683,
            2130968980,
            2130968981,
            2130968982,
            2130969292,
            2130969364,
            2130969371,
            2130969434,
            2130969442,
            2130969454,
            2130969529,
            2130969591,
            2130969592,
            2130969593,
            2130969594,
            2130969595,
            2130969795,
            2130969796,
            2130969797
    };

    public static final int[] v4 = {
            16843126,
            16843465,
            2130969455
    };

    public static final int[] w4 = {
            2130969608
    };

    public static final int[] x4 = {
            16842972,
            16843551,
            2130969259,
            2130969429,
            2130969832
    };

    public static final int[] y4 = {
            2130969347
    };

    public static final int[] A4 = {
            2130969380,
            2130969824
    };

    public static final int[] B4 = {
            2130969457,
            2130969463
    };

    public static final int[] C4 = {
            16842948,
            16842987,
            16842993,
            2130969058,
            2130969059,
            2130969060,
            2130969061,
            2130969062,
            2130969219,
            2130969527,
            2130969586,
            2130969597
    };

    public static final int[] D4 = {
            2130969173
    };

    public static final int[] E4 = {
            2130968720
    };

    public static final int[] G4 = {
            16842804,
            16843087,
            16843088,
            2130968961,
            2130968963,
            2130969003,
            2130969112,
            2130969129,
            2130969438,
            2130969620,
            2130969621,
            2130969766
    };

    public static final int[] H4 = {
            16842804,
            16842970,
            16843039,
            16843087,
            16843088,
            16843296,
            16843364,
            2130968672,
            2130968673,
            2130968685,
            2130968835,
            2130968897,
            2130968962,
            2130969117,
            2130969121,
            2130969129,
            2130969154,
            2130969216,
            2130969509,
            2130969510,
            2130969539,
            2130969540,
            2130969541,
            2130969627,
            2130969636,
            2130969822,
            2130969833
    };

    /**
     * Ten entries; positions 0 to 4 hold the consecutive ids 2130968926 to 2130968930.
     */
    public static final int[] I4 = {
            2130968926,
            2130968927,
            2130968928,
            2130968929,
            2130968930,
            2130968932,
            2130968933,
            2130968934,
            2130968935,
            2130968936
    };

    /**
     * Eleven entries; positions 0 to 6 run consecutively from 2130968914 to 2130968920.
     */
    public static final int[] T4 = {
            2130968914,
            2130968915,
            2130968916,
            2130968917,
            2130968918,
            2130968919,
            2130968920,
            2130969550,
            2130969558,
            2130969620,
            2130969621
    };

    /**
     * Eight entries whose first five equal the first five of M.
     */
    public static final int[] U4 = {
            16843039,
            16843040,
            16843840,
            2130968701,
            2130968715,
            2130968925,
            2130969550,
            2130969558
    };

    public static final int[] a5 = {
            16842766,
            16842788,
            16843078,
            16843486,
            16843487,
            2130969119,
            2130969120,
            2130969211,
            2130969212,
            2130969381,
            2130969746,
            2130969747,
            2130969751,
            2130969752,
            2130969753,
            2130969757,
            2130969758,
            2130969759,
            2130969763,
            2130969799,
            2130969800,
            2130969801,
            2130969806
    };

    /**
     * Three consecutive ids from 2130969583.
     */
    public static final int[] b5 = {
            2130969583,
            2130969584,
            2130969585
    };

    public static final int[] c5 = {
            16843039,
            2130968615,
            2130968675,
            2130968698,
            2130968701,
            2130968702,
            2130969003,
            2130969365,
            2130969550,
            2130969558
    };

    public static final int[] n5 = {
            16842930,
            16843126,
            16843131,
            16843362,
            2130969488
    };

    public static final int[] o5 = {
            16842960,
            2130968905
    };

    /**
     * Same six values in the same order as h, held in a separate array object.
     */
    public static final int[] p5 = {
            16843036,
            16843156,
            16843157,
            16843158,
            16843532,
            16843533
    };

    /**
     * One entry, 16843161, which is also the second entry of i.
     */
    public static final int[] q5 = {
            16843161
    };

    public static final int[] r5 = {
            2130968964
    };

    public static final int[] s5 = {
            16843044,
            16843045,
            16843074,
            2130969569,
            2130969590,
            2130969637,
            2130969638,
            2130969640,
            2130969754,
            2130969755,
            2130969756,
            2130969798,
            2130969808,
            2130969809
    };

    public static final int[] t5 = {
            2130969823
    };

    public static final int[] u5 = {
            16842754,
            16842994,
            16843087
    };

    /**
     * 27 entries; positions 0 to 21 run consecutively from 2130969641, after which the values skip
     * 2130969663 and 2130969666.
     */
    public static final int[] v5 = {
            2130969641,
            2130969642,
            2130969643,
            2130969644,
            2130969645,
            2130969646,
            2130969647,
            2130969648,
            2130969649,
            2130969650,
            2130969651,
            2130969652,
            2130969653,
            2130969654,
            2130969655,
            2130969656,
            2130969657,
            2130969658,
            2130969659,
            2130969660,
            2130969661,
            2130969662,
            2130969664,
            2130969665,
            2130969667,
            2130969668,
            2130969669
    };

    /**
     * Sixteen entries; the four large ones at the end all appear in u.
     */
    public static final int[] X5 = {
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
            2130969100,
            2130969109,
            2130969675,
            2130969730
    };

    public static final int[] l6 = {
            2130969725
    };

    /**
     * 72 entries, so F7 at 71 reaches its last entry 2130969635 and every index constant is in
     * range.
     */
    public static final int[] n6 = {
            16842766,
            16842906,
            16843039,
            16843071,
            16843088,
            16843095,
            16843098,
            2130968736,
            2130968737,
            2130968738,
            2130968739,
            2130968740,
            2130968741,
            2130968742,
            2130968743,
            2130968744,
            2130968745,
            2130968746,
            2130968937,
            2130968938,
            2130968939,
            2130968940,
            2130968941,
            2130968942,
            2130969009,
            2130969010,
            2130969011,
            2130969012,
            2130969013,
            2130969014,
            2130969015,
            2130969016,
            2130969021,
            2130969022,
            2130969023,
            2130969024,
            2130969025,
            2130969026,
            2130969028,
            2130969029,
            2130969032,
            2130969123,
            2130969124,
            2130969125,
            2130969126,
            2130969132,
            2130969133,
            2130969134,
            2130969135,
            2130969468,
            2130969469,
            2130969470,
            2130969471,
            2130969472,
            2130969481,
            2130969482,
            2130969483,
            2130969490,
            2130969491,
            2130969492,
            2130969550,
            2130969558,
            2130969600,
            2130969601,
            2130969602,
            2130969603,
            2130969604,
            2130969605,
            2130969606,
            2130969633,
            2130969634,
            2130969635
    };

    public static final int[] G7 = {
            16842804,
            2130969017,
            2130969018
    };

    /**
     * 30 entries; positions 5 to 10 repeat a's positions 3 to 8.
     */
    public static final int[] K7 = {
            16842927,
            16843072,
            2130968754,
            2130968843,
            2130968844,
            2130968908,
            2130968909,
            2130968910,
            2130968911,
            2130968912,
            2130968913,
            2130969311,
            2130969313,
            2130969366,
            2130969374,
            2130969436,
            2130969437,
            2130969488,
            2130969628,
            2130969630,
            2130969631,
            2130969767,
            2130969771,
            2130969772,
            2130969773,
            2130969774,
            2130969775,
            2130969776,
            2130969778,
            2130969779
    };

    public static final int[] L7 = {
            16842804,
            16842904,
            16842965,
            16842998,
            16843071,
            16843072,
            16843087,
            2130968701
    };

    /**
     * Twelve entries: the nine values 16843552 to 16843560, then 16843770, 16843840 and
     * 2130969810.
     */
    public static final int[] M7 = {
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
            2130969810
    };

    public static final int[] N7 = {
            16842960,
            2130968691,
            2130968901,
            2130968902,
            2130968998,
            2130969218,
            2130969426,
            2130969473,
            2130969598,
            2130969811,
            2130969813
    };

    /**
     * Five entries; its first value is also the second entry of o5.
     */
    public static final int[] O7 = {
            2130968905,
            2130969522,
            2130969523,
            2130969524,
            2130969525
    };

    public static final int[] P7 = {
            16842752,
            16842970,
            2130969459,
            2130969462,
            2130969744
    };

    /**
     * Three entries; the same three values appear in C2.
     */
    public static final int[] Q7 = {
            16842964,
            2130968701,
            2130968702
    };

    /**
     * One entry, which is also the first entry of r1, s1, u1, o2 and C4.
     */
    public static final int[] R7 = {
            16842948
    };

    /**
     * Three entries, the last two consecutive; its first value is also the first entry of i, o5
     * and N7.
     */
    public static final int[] S7 = {
            16842960,
            16842994,
            16842995
    };
}
