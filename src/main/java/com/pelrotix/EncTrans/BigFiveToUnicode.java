/*
 * Replaces single 16-bit characters of a string using a lookup table built when the object is
 * created. The constructor fills two 65535-entry lists of boxed integers, first with zeros and
 * then with fixed-offset ranges and single key/value pairs, and a later write to the same index
 * replaces an earlier one. Big5ToUniCode walks its input one code point at a time. It turns each
 * BMP character into its UTF-16LE byte pair, rebuilds the code unit as an index into mBig5, and
 * appends either the stored value or the character unchanged. Both lists are complete before the
 * constructor returns, so any call on a constructed instance sees the full tables.
 */
package com.pelrotix.EncTrans;

import java.nio.charset.Charset;
import java.util.ArrayList;

/**
 * Converts a string one character at a time. Each character's UTF-16LE bytes are looked up in a
 * 65535-entry table, and mapped values are emitted as two UTF-16LE bytes. mUniCode holds a table
 * keyed by code point that is filled alongside mBig5.
 */
public class BigFiveToUnicode {
    /**
     * The index is the 16-bit code unit of an input character, and the value is the code unit
     * written in its place, with 0 meaning no mapping. After construction it holds exactly mLimit
     * entries, so valid indices run from 0 to 0xFFFE. The field is package-private and not final.
     */
    ArrayList<Integer> mBig5;
    /**
     * Has the same shape and the same 0-means-empty rule as mBig5. Many of its pairs are the
     * reverse of an mBig5 pair: mBig5 maps 27683 to 27671, and this list maps 27671 to 27683.
     */
    ArrayList<Integer> mUniCode;
    /**
     * This is the entry count, not the largest index: 0xFFFF is 65535 entries, indices 0 to 65534.
     * Because it is a boxed Integer, the loop tests in both Init methods unbox it on each pass.
     */
    private Integer mLimit = 0xFFFF;
    /**
     * UTF-16LE is one of the charsets every Java platform must support, so forName does not fail
     * here. The same instance splits characters into bytes and rebuilds strings from bytes in
     * Big5ToUniCode.
     */
    private static final Charset UTF16LE = Charset.forName("UTF-16LE");

    /**
     * Each instance builds its own pair of tables, about 131070 list entries in all, so creating
     * one per conversion repeats that work every time.
     */
    public BigFiveToUnicode() {
        this.mBig5 = new ArrayList<Integer>();
        this.mUniCode = new ArrayList<Integer>();
        // The lists must exist before the Init calls, and each Init method assumes its list starts
        // empty, because it sizes the list by appending mLimit zeros before any set call.
        InitBig5();
        InitUniCode();
    }

    /**
     * Fills mBig5 in three passes: zeros for every index, then two offset ranges, then single
     * pairs. Order matters only where a key repeats, because ArrayList.set overwrites and the last
     * write wins. Every key used must be below mLimit, and every value must fit in 16 bits because
     * Big5ToUniCode writes it out as two bytes.
     */
    private void InitBig5() {
        // initial code page table
        for (int i = 0; i < mLimit; i++) {
            // ArrayList.set throws IndexOutOfBoundsException for any index at or past the current
            // size. Pre-filling to mLimit lets the later set calls target any index up to 0xFFFE
            // in any order. The boxed zero comes from Integer.valueOf's small-value cache.
            mBig5.add(0);
        }
        // contiguous ranges mapped by a fixed offset
        for (int i = 0xF6F7; i <= 0xF749; i++) {
            // Worked example: 0xF6F7 - 0xC6B6 = 0x3041, and the last key 0xF749 gives 0x3093. That
            // makes 83 consecutive keys mapped to 83 consecutive values.
            mBig5.set(i, i - 0xC6B6);
        }
        for (int i = 0xF74A; i <= 0xF79C; i++) {
            // 0xF74A - 0xC6A9 = 0x30A1, and 0xF79C gives 0x30F3. The offset is 13 smaller than in
            // the first loop, so the output resumes at 0x30A1 instead of continuing at 0x3094,
            // even though the keys run on without a gap.
            mBig5.set(i, i - 0xC6A9);
        }
        // 63216 is just below the first range's start of 0xF6F7 (63223), so the loops above do not
        // touch it. mUniCode holds the reverse pair, 12293 to 63216.
        mBig5.set(63216, 12293);
        mBig5.set(27683, 27671);
        mBig5.set(20841, 20001);
        mBig5.set(32396, 32154);
        mBig5.set(27493, 27497);
        mBig5.set(29544, 29420);
        mBig5.set(25622, 25594);
        mBig5.set(35320, 35302);
        mBig5.set(24291, 24195);
        mBig5.set(25300, 25244);
        mBig5.set(22285, 22258);
        mBig5.set(34389, 20966);
        mBig5.set(27138, 27005);
        mBig5.set(24392, 24382);
        mBig5.set(32160, 32209);
        mBig5.set(38991, 38996);
        mBig5.set(32882, 22768);
        mBig5.set(23622, 23626);
        mBig5.set(35722, 22793);
        mBig5.set(25681, 25524);
        mBig5.set(23526, 23455);
        mBig5.set(26371, 20250);
        mBig5.set(24421, 24422);
        mBig5.set(35258, 35226);
        mBig5.set(20358, 26469);
        mBig5.set(39493, 39366);
        mBig5.set(36953, 36965);
        mBig5.set(31383, 31379);
        mBig5.set(30433, 23613);
        mBig5.set(35695, 35379);
        mBig5.set(25088, 24651);
        mBig5.set(25150, 25147);
        mBig5.set(21367, 24059);
        mBig5.set(28415, 28288);
        mBig5.set(27745, 27738);
        mBig5.set(30526, 34886);
        mBig5.set(25976, 25968);
        mBig5.set(36106, 36059);
        mBig5.set(27243, 27178);
        mBig5.set(28122, 28057);
        mBig5.set(37168, 38563);
        mBig5.set(20056, 20055);
        mBig5.set(27512, 24112);
        mBig5.set(39515, 39365);
        // Several keys can share one value. Here 61112 maps to 20124, and so does 20126 further
        // down. The conversion only looks up the key side, so both inputs give the same output.
        mBig5.set(61112, 20124);
        mBig5.set(25628, 25436);
        mBig5.set(30332, 30330);
        mBig5.set(23522, 23517);
        mBig5.set(32363, 32331);
        mBig5.set(27544, 27531);
        mBig5.set(20659, 20253);
        mBig5.set(23531, 20889);
        mBig5.set(32085, 32118);
        mBig5.set(23565, 23550);
        mBig5.set(32147, 32076);
        // 8212 and 8211 (set later) both map to 12540. mUniCode stores 63219 for 12540, so that
        // list does not send 12540 back to either key.
        mBig5.set(8212, 12540);
        mBig5.set(27387, 26716);
        mBig5.set(29128, 28783);
        mBig5.set(34395, 34394);
        mBig5.set(38577, 38560);
        mBig5.set(39662, 39658);
        mBig5.set(28712, 28716);
        mBig5.set(24817, 24745);
        mBig5.set(21934, 21336);
        mBig5.set(23542, 23453);
        mBig5.set(29376, 29366);
        mBig5.set(36404, 36362);
        mBig5.set(37002, 36794);
        mBig5.set(38960, 38956);
        mBig5.set(33836, 19975);
        mBig5.set(24034, 24035);
        mBig5.set(25079, 25040);
        mBig5.set(21237, 21169);
        mBig5.set(27171, 27096);
        mBig5.set(40860, 20096);
        mBig5.set(32893, 32884);
        mBig5.set(22686, 22679);
        mBig5.set(35712, 35501);
        mBig5.set(40670, 28857);
        mBig5.set(40643, 40644);
        mBig5.set(24801, 24746);
        mBig5.set(40657, 40658);
        mBig5.set(30862, 30741);
        mBig5.set(32227, 32257);
        mBig5.set(28212, 28167);
        mBig5.set(30070, 24403);
        mBig5.set(27298, 26908);
        mBig5.set(38364, 38306);
        mBig5.set(30059, 30011);
        mBig5.set(29518, 22888);
        mBig5.set(25033, 24540);
        mBig5.set(20839, 20869);
        mBig5.set(24478, 24467);
        mBig5.set(37636, 37682);
        mBig5.set(25799, 25246);
        mBig5.set(27402, 27177);
        mBig5.set(25136, 25126);
        mBig5.set(23560, 23554);
        mBig5.set(25802, 25731);
        // 38360 maps to 39717, and a later entry maps 39717 back to 38360. Each input character is
        // looked up once and its output is never looked up again, so a single conversion swaps the
        // two without undoing the swap.
        mBig5.set(38360, 39717);
        mBig5.set(32362, 32117);
        mBig5.set(28331, 28201);
        mBig5.set(35498, 35500);
        mBig5.set(21443, 21442);
        mBig5.set(38570, 38522);
        mBig5.set(27599, 27598);
        mBig5.set(20540, 20516);
        mBig5.set(33067, 33073);
        mBig5.set(23660, 23646);
        mBig5.set(25282, 25173);
        // 36796 is the value for three keys: 31840 here, and 59861 and 59075 further down.
        mBig5.set(31840, 36796);
        mBig5.set(36978, 36933);
        mBig5.set(36629, 36605);
        mBig5.set(39636, 20307);
        mBig5.set(36681, 36578);
        mBig5.set(36011, 36016);
        mBig5.set(25884, 25658);
        mBig5.set(24118, 24111);
        mBig5.set(26039, 26029);
        mBig5.set(37666, 37549);
        mBig5.set(32291, 30476);
        mBig5.set(37129, 37111);
        mBig5.set(24396, 24357);
        mBig5.set(36067, 22770);
        mBig5.set(25928, 21177);
        mBig5.set(24646, 24658);
        mBig5.set(26366, 26365);
        mBig5.set(36783, 24321);
        mBig5.set(32317, 32207);
        mBig5.set(20820, 20814);
        mBig5.set(27511, 27508);
        mBig5.set(23500, 20904);
        mBig5.set(25581, 25522);
        mBig5.set(35037, 35013);
        mBig5.set(23416, 23398);
        mBig5.set(33126, 33075);
        mBig5.set(28399, 28382);
        mBig5.set(24501, 24500);
        mBig5.set(31281, 31216);
        mBig5.set(38519, 38501);
        mBig5.set(29151, 21942);
        mBig5.set(38620, 38609);
        mBig5.set(22296, 22243);
        mBig5.set(22781, 23551);
        mBig5.set(21214, 21172);
        mBig5.set(39511, 39443);
        mBig5.set(28639, 28168);
        mBig5.set(40613, 40614);
        mBig5.set(29138, 28988);
        mBig5.set(22294, 22259);
        mBig5.set(22750, 22730);
        mBig5.set(25910, 21454);
        mBig5.set(20729, 20385);
        mBig5.set(22291, 20870);
        mBig5.set(24090, 31634);
        mBig5.set(20098, 20081);
        mBig5.set(31319, 31298);
        mBig5.set(40664, 40665);
        mBig5.set(36084, 38972);
        mBig5.set(22283, 22269);
        mBig5.set(29351, 29344);
        mBig5.set(24800, 24693);
        mBig5.set(28041, 28169);
        mBig5.set(37323, 37320);
        mBig5.set(39479, 39442);
        mBig5.set(23532, 23515);
        mBig5.set(23559, 23558);
        mBig5.set(29229, 20105);
        mBig5.set(38622, 40335);
        mBig5.set(38617, 21452);
        mBig5.set(29986, 29987);
        mBig5.set(23020, 23019);
        mBig5.set(22767, 22766);
        mBig5.set(21240, 21223);
        mBig5.set(31150, 31036);
        mBig5.set(33139, 33050);
        mBig5.set(21312, 21306);
        mBig5.set(25844, 25313);
        mBig5.set(27794, 27809);
        mBig5.set(25812, 25285);
        mBig5.set(36781, 36766);
        mBig5.set(40786, 27503);
        mBig5.set(34399, 21495);
        mBig5.set(35261, 35239);
        mBig5.set(30095, 30094);
        mBig5.set(24282, 21416);
        mBig5.set(22986, 22985);
        mBig5.set(27590, 27572);
        mBig5.set(38568, 38543);
        mBig5.set(33290, 26087);
        mBig5.set(34255, 34101);
        mBig5.set(20551, 20206);
        mBig5.set(25406, 25375);
        mBig5.set(27506, 27507);
        mBig5.set(34277, 34220);
        mBig5.set(37291, 21307);
        mBig5.set(30428, 30423);
        mBig5.set(35731, 35698);
        mBig5.set(28154, 27973);
        mBig5.set(22099, 22040);
        mBig5.set(26205, 26172);
        mBig5.set(25142, 25144);
        mBig5.set(27489, 27475);
        mBig5.set(38442, 22338);
        mBig5.set(33293, 33294);
        mBig5.set(38748, 38745);
        mBig5.set(31929, 31883);
        mBig5.set(25620, 25531);
        mBig5.set(37257, 37204);
        mBig5.set(26855, 26719);
        mBig5.set(40573, 22633);
        mBig5.set(37706, 37676);
        mBig5.set(27155, 27004);
        mBig5.set(20121, 20120);
        // 20126 goes to 20124, the same value that 61112 received earlier, so these two entries
        // make a many-to-one pair.
        mBig5.set(20126, 20124);
        mBig5.set(20315, 20175);
        mBig5.set(20760, 20397);
        mBig5.set(20465, 20534);
        mBig5.set(20745, 20537);
        mBig5.set(20818, 20816);
        mBig5.set(21133, 21091);
        mBig5.set(21137, 21092);
        mBig5.set(21085, 21093);
        mBig5.set(21097, 21104);
        mBig5.set(21235, 21234);
        mBig5.set(21371, 21364);
        mBig5.set(22196, 21427);
        mBig5.set(25944, 21465);
        mBig5.set(21555, 21577);
        mBig5.set(21650, 21610);
        mBig5.set(21854, 21782);
        mBig5.set(22225, 22065);
        mBig5.set(22218, 22178);
        mBig5.set(22280, 22287);
        mBig5.set(22739, 22311);
        mBig5.set(22702, 22549);
        mBig5.set(22744, 22593);
        mBig5.set(22756, 22732);
        mBig5.set(22777, 22769);
        mBig5.set(22778, 22775);
        mBig5.set(23067, 23087);
        mBig5.set(23363, 23330);
        mBig5.set(22575, 23597);
        mBig5.set(23650, 23649);
        mBig5.set(24022, 24012);
        mBig5.set(24307, 24193);
        mBig5.set(24290, 24259);
        mBig5.set(36852, 24315);
        mBig5.set(36858, 24316);
        mBig5.set(36019, 24336);
        mBig5.set(24465, 24452);
        mBig5.set(24503, 24499);
        mBig5.set(24709, 24742);
        mBig5.set(24920, 24808);
        mBig5.set(25138, 25135);
        mBig5.set(25308, 25309);
        mBig5.set(25818, 25312);
        mBig5.set(33289, 25369);
        mBig5.set(25554, 25407);
        mBig5.set(25885, 25666);
        mBig5.set(25898, 25785);
        mBig5.set(40778, 25993);
        mBig5.set(40779, 25998);
        mBig5.set(26185, 26187);
        mBig5.set(26313, 26241);
        mBig5.set(26310, 26278);
        mBig5.set(27051, 26528);
        mBig5.set(27166, 26530);
        mBig5.set(26597, 26619);
        mBig5.set(27370, 26627);
        mBig5.set(27054, 26628);
        mBig5.set(27292, 26727);
        mBig5.set(27310, 26812);
        mBig5.set(39729, 27421);
        mBig5.set(27472, 27431);
        mBig5.set(27580, 27579);
        mBig5.set(20912, 27703);
        mBig5.set(28136, 27972);
        mBig5.set(28657, 27996);
        mBig5.set(28644, 28059);
        mBig5.set(28678, 28060);
        mBig5.set(28544, 28171);
        mBig5.set(28330, 28179);
        mBig5.set(28771, 28286);
        mBig5.set(28629, 28287);
        mBig5.set(28497, 28300);
        mBig5.set(28711, 28381);
        mBig5.set(28748, 28485);
        mBig5.set(28507, 28508);
        mBig5.set(29200, 28809);
        mBig5.set(28976, 28948);
        mBig5.set(29433, 29421);
        mBig5.set(29557, 29471);
        mBig5.set(35948, 29482);
        mBig5.set(35987, 29483);
        mBig5.set(29563, 29486);
        mBig5.set(29560, 29539);
        mBig5.set(30090, 30067);
        mBig5.set(30246, 30185);
        mBig5.set(30347, 30352);
        mBig5.set(31018, 30778);
        mBig5.set(31014, 30783);
        mBig5.set(31001, 30861);
        mBig5.set(31152, 31074);
        mBig5.set(31153, 31095);
        mBig5.set(31103, 31108);
        mBig5.set(31146, 31109);
        mBig5.set(31237, 31246);
        mBig5.set(31291, 31282);
        mBig5.set(31337, 31311);
        mBig5.set(31344, 31331);
        mBig5.set(31434, 31363);
        mBig5.set(35918, 31466);
        mBig5.set(31774, 31658);
        mBig5.set(32901, 31899);
        mBig5.set(32380, 32153);
        mBig5.set(32361, 32260);
        mBig5.set(32305, 32294);
        mBig5.set(32406, 32330);
        mBig5.set(37885, 32333);
        mBig5.set(32880, 32865);
        mBig5.set(33213, 32966);
        mBig5.set(33247, 33235);
        mBig5.set(33302, 33303);
        mBig5.set(33399, 33398);
        mBig5.set(33686, 33550);
        mBig5.set(33674, 33624);
        mBig5.set(33802, 33713);
        mBig5.set(34085, 33905);
        mBig5.set(34083, 33931);
        mBig5.set(34224, 34219);
        mBig5.set(34282, 34222);
        mBig5.set(34722, 34509);
        mBig5.set(34875, 34542);
        mBig5.set(34796, 34633);
        mBig5.set(34847, 34635);
        mBig5.set(34821, 34687);
        mBig5.set(35122, 34996);
        mBig5.set(38712, 35207);
        mBig5.set(35264, 35251);
        mBig5.set(35709, 35465);
        mBig5.set(35563, 35532);
        mBig5.set(35616, 35617);
        mBig5.set(35738, 35715);
        mBig5.set(35726, 35728);
        mBig5.set(36068, 36046);
        mBig5.set(36368, 36341);
        mBig5.set(36544, 36527);
        mBig5.set(36999, 36841);
        mBig5.set(36958, 36883);
        mBig5.set(37297, 37271);
        mBig5.set(37292, 37284);
        mBig5.set(37312, 37304);
        mBig5.set(37476, 37390);
        mBig5.set(37941, 37444);
        mBig5.set(37555, 37613);
        mBig5.set(37964, 37618);
        mBig5.set(37956, 37619);
        mBig5.set(38321, 38322);
        mBig5.set(38728, 38666);
        mBig5.set(38968, 38938);
        mBig5.set(31310, 38964);
        mBig5.set(39023, 38997);
        mBig5.set(39506, 39464);
        mBig5.set(39635, 39620);
        mBig5.set(40407, 40206);
        mBig5.set(40367, 40236);
        mBig5.set(40572, 40568);
        mBig5.set(40628, 40633);
        mBig5.set(40629, 40634);
        mBig5.set(40801, 40802);
        mBig5.set(21243, 21250);
        mBig5.set(21585, 21534);
        // Keys from here on are mostly above 57344 (0xE000). Many of their values repeat values
        // already stored for lower keys. For example 24651 is also the value for 25088, so both
        // characters convert to the same output.
        mBig5.set(61412, 24651);
        mBig5.set(60901, 23626);
        mBig5.set(61164, 24613);
        mBig5.set(61790, 25144);
        mBig5.set(61393, 26469);
        mBig5.set(61367, 22793);
        mBig5.set(61368, 27497);
        mBig5.set(61407, 25147);
        mBig5.set(61146, 27005);
        mBig5.set(61305, 32154);
        mBig5.set(61158, 27671);
        mBig5.set(61403, 28057);
        mBig5.set(61275, 32118);
        mBig5.set(61307, 23550);
        mBig5.set(59843, 28857);
        mBig5.set(61402, 32209);
        mBig5.set(61793, 38996);
        mBig5.set(57613, 23453);
        // This is the reverse of the 38360 entry above. Neither key is set again, so both entries
        // survive to the finished table.
        mBig5.set(39717, 38360);
        mBig5.set(57537, 22338);
        mBig5.set(61792, 20882);
        mBig5.set(61194, 38522);
        mBig5.set(61373, 25265);
        mBig5.set(58972, 24693);
        mBig5.set(61267, 25968);
        mBig5.set(57786, 26228);
        mBig5.set(58085, 30528);
        mBig5.set(61229, 25448);
        mBig5.set(61119, 38560);
        mBig5.set(61342, 35501);
        mBig5.set(61247, 20055);
        mBig5.set(61783, 27178);
        mBig5.set(61177, 39366);
        mBig5.set(61390, 27096);
        mBig5.set(57483, 21494);
        // 65105 is among the largest keys written in this method. It is still below mLimit, so the
        // set call stays within the pre-filled list.
        mBig5.set(65105, 12289);
        mBig5.set(62382, 20250);
        mBig5.set(61765, 25524);
        mBig5.set(61434, 38635);
        mBig5.set(57435, 21253);
        mBig5.set(57865, 27703);
        mBig5.set(61144, 35226);
        mBig5.set(62396, 22768);
        mBig5.set(61172, 38911);
        mBig5.set(59861, 36796);
        mBig5.set(61293, 31379);
        mBig5.set(61389, 25594);
        mBig5.set(61259, 23613);
        mBig5.set(61653, 30495);
        mBig5.set(62403, 23455);
        mBig5.set(61384, 35379);
        mBig5.set(61037, 32870);
        mBig5.set(61445, 21250);
        mBig5.set(57598, 24195);
        mBig5.set(59993, 36578);
        mBig5.set(57670, 24375);
        // 8231 maps to 12539. mUniCode's final entry for 12539 points back to 8231.
        mBig5.set(8231, 12539);
        mBig5.set(24492, 24439);
        mBig5.set(61263, 31298);
        // 58155 and the last entry in this method, 38283, both map to 21682. mUniCode can hold
        // only one reverse key for 21682, and its later write keeps 38283.
        mBig5.set(58155, 21682);
        mBig5.set(61139, 32117);
        mBig5.set(62493, 20955);
        mBig5.set(61260, 22259);
        mBig5.set(61334, 24403);
        // 20956 and 62493 (set a few lines above) both map to 20955.
        mBig5.set(20956, 20955);
        mBig5.set(61251, 32260);
        mBig5.set(60053, 20916);
        mBig5.set(61113, 24746);
        mBig5.set(26202, 26217);
        mBig5.set(61249, 21104);
        mBig5.set(61165, 25312);
        mBig5.set(57755, 25658);
        mBig5.set(58442, 36215);
        mBig5.set(61235, 28171);
        mBig5.set(61309, 28382);
        mBig5.set(61216, 38609);
        mBig5.set(61315, 22022);
        mBig5.set(61381, 28288);
        mBig5.set(26312, 30643);
        mBig5.set(61272, 38745);
        mBig5.set(61320, 26172);
        mBig5.set(21855, 21843);
        mBig5.set(27785, 27784);
        // The value 65306 still fits in 16 bits, which Big5ToUniCode needs because it splits each
        // value into exactly a low byte and a high byte.
        mBig5.set(65109, 65306);
        mBig5.set(8211, 12540);
        mBig5.set(57344, 21764);
        mBig5.set(22169, 22107);
        mBig5.set(39345, 39364);
        mBig5.set(34269, 33464);
        mBig5.set(36447, 36321);
        mBig5.set(38584, 38583);
        mBig5.set(63389, 12532);
        mBig5.set(59075, 36796);
        // This is the last write in the method, so the table is complete when it returns and the
        // constructor moves on to InitUniCode.
        mBig5.set(38283, 21682);
    }

    /**
     * Builds mUniCode the same way InitBig5 builds mBig5: zeros, two offset ranges, then single
     * pairs where the last write to a key wins. The loop variables are boxed Integers and are
     * unboxed for the comparisons and for the index argument of set.
     */
    private void InitUniCode() {
        for (Integer i = 0; i < mLimit; i++) {
            // Same pre-fill rule as in InitBig5. The largest index written below is 65436, which
            // is under 65535.
            mUniCode.add(0);
        }
        for (Integer i = 0x3041; i <= 0x3093; i++) {
            // 0x3041 + 0xC6B6 = 0xF6F7, the reverse of mBig5's first range. For these 83 keys k,
            // mUniCode at index mBig5[k] equals k.
            mUniCode.set(i, i + 0xC6B6);
        }
        for (Integer i = 0x30A1; i <= 0x30F3; i++) {
            // 0x30A1 + 0xC6A9 = 0xF74A, the reverse of mBig5's second range, with the same 13
            // difference in offset between the two blocks.
            mUniCode.set(i, i + 0xC6A9);
        }
        mUniCode.set(12293, 63216);
        mUniCode.set(27671, 27683);
        mUniCode.set(20001, 20841);
        mUniCode.set(32154, 32396);
        mUniCode.set(27497, 27493);
        mUniCode.set(29420, 29544);
        mUniCode.set(25594, 25622);
        mUniCode.set(24195, 24291);
        mUniCode.set(25244, 25300);
        mUniCode.set(22258, 22285);
        mUniCode.set(20966, 34389);
        mUniCode.set(27005, 27138);
        // 12540 maps to 63219. Neither of the mBig5 keys that produce 12540 (8212 and 8211) is
        // this value, so this pair is not a reverse of an mBig5 entry.
        mUniCode.set(12540, 63219);
        mUniCode.set(24382, 24392);
        mUniCode.set(32209, 32160);
        mUniCode.set(27096, 27171);
        mUniCode.set(38996, 38991);
        mUniCode.set(22768, 32882);
        mUniCode.set(23626, 23622);
        mUniCode.set(25524, 25681);
        mUniCode.set(23455, 23526);
        mUniCode.set(20250, 26371);
        mUniCode.set(35226, 35258);
        mUniCode.set(39366, 39493);
        mUniCode.set(36965, 36953);
        mUniCode.set(31379, 31383);
        mUniCode.set(23613, 30433);
        mUniCode.set(35379, 35695);
        mUniCode.set(24651, 25088);
        mUniCode.set(25147, 25150);
        mUniCode.set(24059, 21367);
        mUniCode.set(28288, 28415);
        mUniCode.set(27738, 27745);
        mUniCode.set(34886, 30526);
        mUniCode.set(25968, 25976);
        mUniCode.set(36059, 36106);
        mUniCode.set(27178, 27243);
        mUniCode.set(28057, 28122);
        mUniCode.set(38563, 37168);
        mUniCode.set(20055, 20056);
        mUniCode.set(24112, 27512);
        mUniCode.set(39365, 39515);
        mUniCode.set(31452, 40845);
        mUniCode.set(25436, 25628);
        mUniCode.set(30330, 30332);
        mUniCode.set(23517, 23522);
        mUniCode.set(32331, 32363);
        mUniCode.set(27531, 27544);
        mUniCode.set(20889, 23531);
        mUniCode.set(32118, 32085);
        mUniCode.set(23550, 23565);
        mUniCode.set(32076, 32147);
        mUniCode.set(26716, 27387);
        mUniCode.set(28783, 29128);
        mUniCode.set(34394, 34395);
        mUniCode.set(38560, 38577);
        mUniCode.set(39658, 39662);
        mUniCode.set(28716, 28712);
        mUniCode.set(24745, 24817);
        mUniCode.set(21336, 21934);
        mUniCode.set(23453, 23542);
        mUniCode.set(29366, 29376);
        mUniCode.set(36794, 37002);
        mUniCode.set(38956, 38960);
        mUniCode.set(24035, 24034);
        mUniCode.set(25040, 25079);
        mUniCode.set(21169, 21237);
        mUniCode.set(20096, 40860);
        mUniCode.set(32884, 32893);
        mUniCode.set(22679, 22686);
        mUniCode.set(35501, 35712);
        mUniCode.set(28857, 40670);
        mUniCode.set(22793, 35722);
        mUniCode.set(40644, 40643);
        mUniCode.set(24746, 24801);
        mUniCode.set(40658, 40657);
        mUniCode.set(30741, 30862);
        mUniCode.set(32257, 32227);
        mUniCode.set(28167, 28212);
        mUniCode.set(26469, 20358);
        mUniCode.set(24403, 30070);
        mUniCode.set(26908, 27298);
        mUniCode.set(38306, 38364);
        mUniCode.set(30011, 30059);
        mUniCode.set(22888, 29518);
        mUniCode.set(24540, 25033);
        mUniCode.set(20869, 20839);
        mUniCode.set(24467, 24478);
        mUniCode.set(37682, 37636);
        mUniCode.set(25246, 25799);
        mUniCode.set(27177, 27402);
        mUniCode.set(25126, 25136);
        mUniCode.set(23554, 23560);
        mUniCode.set(25731, 25802);
        mUniCode.set(32117, 32362);
        mUniCode.set(28201, 28331);
        mUniCode.set(35500, 35498);
        mUniCode.set(21442, 21443);
        mUniCode.set(38522, 38570);
        mUniCode.set(27598, 27599);
        mUniCode.set(20516, 20540);
        mUniCode.set(33073, 33067);
        mUniCode.set(23646, 23660);
        mUniCode.set(25173, 25282);
        // 36796 is written again near the end of this method with 59075. That later value is the
        // one the finished list holds, and it matches mBig5 mapping 59075 to 36796.
        mUniCode.set(36796, 31840);
        mUniCode.set(36933, 36978);
        mUniCode.set(36605, 36629);
        mUniCode.set(36578, 36681);
        mUniCode.set(25658, 25884);
        mUniCode.set(24111, 24118);
        mUniCode.set(26029, 26039);
        mUniCode.set(37549, 37666);
        mUniCode.set(30476, 32291);
        mUniCode.set(37111, 37129);
        mUniCode.set(24422, 24421);
        mUniCode.set(24357, 24396);
        mUniCode.set(22770, 36067);
        mUniCode.set(26465, 26781);
        mUniCode.set(30528, 33879);
        mUniCode.set(21177, 25928);
        mUniCode.set(32207, 32317);
        mUniCode.set(20814, 20820);
        mUniCode.set(27508, 27511);
        mUniCode.set(25522, 25581);
        mUniCode.set(35013, 35037);
        mUniCode.set(23398, 23416);
        mUniCode.set(33075, 33126);
        mUniCode.set(28382, 28399);
        mUniCode.set(24500, 24501);
        mUniCode.set(31216, 31281);
        mUniCode.set(38501, 38519);
        mUniCode.set(21942, 29151);
        mUniCode.set(38609, 38620);
        mUniCode.set(27810, 28580);
        mUniCode.set(22243, 22296);
        mUniCode.set(23551, 22781);
        mUniCode.set(21172, 21214);
        mUniCode.set(39443, 39511);
        mUniCode.set(28168, 28639);
        mUniCode.set(40614, 40613);
        mUniCode.set(28988, 29138);
        mUniCode.set(22259, 22294);
        mUniCode.set(22730, 22750);
        mUniCode.set(21454, 25910);
        mUniCode.set(20385, 20729);
        mUniCode.set(20870, 22291);
        mUniCode.set(31634, 24090);
        mUniCode.set(20081, 20098);
        mUniCode.set(31298, 31319);
        mUniCode.set(40665, 40664);
        mUniCode.set(38972, 36084);
        mUniCode.set(22269, 22283);
        mUniCode.set(29344, 29351);
        mUniCode.set(24693, 24800);
        mUniCode.set(28169, 28041);
        mUniCode.set(37320, 37323);
        mUniCode.set(39442, 39479);
        mUniCode.set(23515, 23532);
        mUniCode.set(23558, 23559);
        mUniCode.set(20105, 29229);
        mUniCode.set(40335, 38622);
        mUniCode.set(21452, 38617);
        mUniCode.set(29987, 29986);
        mUniCode.set(23019, 23020);
        mUniCode.set(22766, 22767);
        mUniCode.set(21223, 21240);
        mUniCode.set(31036, 31150);
        mUniCode.set(33050, 33139);
        mUniCode.set(21306, 21312);
        mUniCode.set(25313, 25844);
        mUniCode.set(27809, 27794);
        mUniCode.set(25285, 25812);
        mUniCode.set(36766, 36781);
        mUniCode.set(27503, 40786);
        mUniCode.set(21495, 34399);
        mUniCode.set(35239, 35261);
        mUniCode.set(30094, 30095);
        mUniCode.set(21416, 24282);
        mUniCode.set(22985, 22986);
        mUniCode.set(27572, 27590);
        mUniCode.set(38543, 38568);
        mUniCode.set(26087, 33290);
        mUniCode.set(34101, 34255);
        mUniCode.set(20206, 20551);
        mUniCode.set(25375, 25406);
        mUniCode.set(27507, 27506);
        mUniCode.set(34220, 34277);
        mUniCode.set(21307, 37291);
        mUniCode.set(30423, 30428);
        mUniCode.set(22040, 22099);
        mUniCode.set(35698, 35731);
        mUniCode.set(27973, 28154);
        mUniCode.set(26172, 26205);
        mUniCode.set(25144, 25142);
        mUniCode.set(27475, 27489);
        mUniCode.set(22338, 38442);
        mUniCode.set(33294, 33293);
        mUniCode.set(38745, 38748);
        mUniCode.set(31883, 31929);
        mUniCode.set(25531, 25620);
        mUniCode.set(37204, 37257);
        mUniCode.set(26719, 26855);
        mUniCode.set(22633, 40573);
        mUniCode.set(37676, 37706);
        mUniCode.set(27004, 27155);
        mUniCode.set(20010, 20491);
        mUniCode.set(20120, 20121);
        mUniCode.set(20124, 20126);
        mUniCode.set(20175, 20315);
        mUniCode.set(20397, 20760);
        mUniCode.set(20534, 20465);
        mUniCode.set(20537, 20745);
        mUniCode.set(20816, 20818);
        mUniCode.set(20904, 23500);
        mUniCode.set(21091, 21133);
        mUniCode.set(21092, 21137);
        mUniCode.set(21093, 21085);
        mUniCode.set(21104, 21097);
        mUniCode.set(21234, 21235);
        mUniCode.set(21364, 21371);
        mUniCode.set(21427, 22196);
        mUniCode.set(21465, 25944);
        mUniCode.set(21577, 21555);
        mUniCode.set(21610, 21650);
        mUniCode.set(21782, 21854);
        mUniCode.set(22065, 22225);
        mUniCode.set(22178, 22218);
        mUniCode.set(22287, 22280);
        mUniCode.set(22311, 22739);
        mUniCode.set(22549, 22702);
        mUniCode.set(22593, 22744);
        mUniCode.set(22732, 22756);
        mUniCode.set(22769, 22777);
        mUniCode.set(22775, 22778);
        mUniCode.set(22885, 22887);
        mUniCode.set(23087, 23067);
        mUniCode.set(23330, 23363);
        mUniCode.set(23597, 22575);
        mUniCode.set(23649, 23650);
        mUniCode.set(24012, 24022);
        mUniCode.set(24193, 24307);
        mUniCode.set(24259, 24290);
        mUniCode.set(24315, 36852);
        mUniCode.set(24316, 36858);
        mUniCode.set(24336, 36019);
        mUniCode.set(24452, 24465);
        mUniCode.set(24499, 24503);
        mUniCode.set(24742, 24709);
        mUniCode.set(24808, 24920);
        mUniCode.set(25135, 25138);
        mUniCode.set(25309, 25308);
        // 25312 maps to 61165. In mBig5 both 25818 and 61165 map to 25312, and only one of them
        // can be stored back here.
        mUniCode.set(25312, 61165);
        mUniCode.set(25369, 33289);
        mUniCode.set(25407, 25554);
        mUniCode.set(25666, 25885);
        mUniCode.set(25785, 25898);
        mUniCode.set(25993, 40778);
        mUniCode.set(25998, 40779);
        mUniCode.set(26187, 26185);
        mUniCode.set(26241, 26313);
        mUniCode.set(26278, 26310);
        mUniCode.set(26365, 26366);
        mUniCode.set(26528, 27051);
        mUniCode.set(26530, 27166);
        mUniCode.set(26619, 26597);
        mUniCode.set(26627, 27370);
        mUniCode.set(26628, 27054);
        mUniCode.set(26727, 27292);
        mUniCode.set(26812, 27310);
        mUniCode.set(27421, 39729);
        mUniCode.set(27431, 27472);
        mUniCode.set(27579, 27580);
        mUniCode.set(27703, 20912);
        mUniCode.set(27972, 28136);
        mUniCode.set(27996, 28657);
        mUniCode.set(28059, 28644);
        mUniCode.set(28060, 28678);
        mUniCode.set(28171, 28544);
        mUniCode.set(28179, 28330);
        mUniCode.set(28286, 28771);
        mUniCode.set(28287, 28629);
        mUniCode.set(28300, 28497);
        mUniCode.set(28381, 28711);
        mUniCode.set(28485, 28748);
        mUniCode.set(28508, 28507);
        mUniCode.set(28809, 29200);
        mUniCode.set(28948, 28976);
        mUniCode.set(29421, 29433);
        mUniCode.set(29471, 29557);
        mUniCode.set(29482, 35948);
        mUniCode.set(29483, 35987);
        mUniCode.set(29486, 29563);
        mUniCode.set(29539, 29560);
        mUniCode.set(30067, 30090);
        mUniCode.set(30185, 30246);
        mUniCode.set(30352, 30347);
        mUniCode.set(30778, 31018);
        mUniCode.set(30783, 31014);
        mUniCode.set(30861, 31001);
        mUniCode.set(31074, 31152);
        mUniCode.set(31095, 31153);
        mUniCode.set(31108, 31103);
        mUniCode.set(31109, 31146);
        mUniCode.set(31246, 31237);
        mUniCode.set(31282, 31291);
        mUniCode.set(31311, 31337);
        mUniCode.set(31331, 31344);
        mUniCode.set(31363, 31434);
        mUniCode.set(31466, 35918);
        mUniCode.set(31658, 31774);
        mUniCode.set(31899, 32901);
        mUniCode.set(32153, 32380);
        mUniCode.set(32260, 32361);
        mUniCode.set(32294, 32305);
        mUniCode.set(32330, 32406);
        mUniCode.set(32333, 37885);
        mUniCode.set(32865, 32880);
        mUniCode.set(32966, 33213);
        mUniCode.set(33031, 33029);
        mUniCode.set(33235, 33247);
        mUniCode.set(33303, 33302);
        mUniCode.set(33304, 39208);
        mUniCode.set(33398, 33399);
        mUniCode.set(33550, 33686);
        mUniCode.set(33624, 33674);
        mUniCode.set(33713, 33802);
        mUniCode.set(33747, 26524);
        mUniCode.set(33905, 34085);
        mUniCode.set(33931, 34083);
        mUniCode.set(34219, 34224);
        mUniCode.set(34222, 34282);
        mUniCode.set(34509, 34722);
        mUniCode.set(34542, 34875);
        mUniCode.set(34633, 34796);
        mUniCode.set(34635, 34847);
        mUniCode.set(34687, 34821);
        mUniCode.set(34996, 35122);
        mUniCode.set(35207, 38712);
        mUniCode.set(35251, 35264);
        mUniCode.set(35465, 35709);
        mUniCode.set(35532, 35563);
        mUniCode.set(35617, 35616);
        mUniCode.set(35715, 35738);
        mUniCode.set(35728, 35726);
        mUniCode.set(36046, 36068);
        mUniCode.set(36341, 36368);
        mUniCode.set(36527, 36544);
        mUniCode.set(36841, 36999);
        mUniCode.set(36883, 36958);
        mUniCode.set(37271, 37297);
        mUniCode.set(37284, 37292);
        mUniCode.set(37304, 37312);
        mUniCode.set(37390, 37476);
        mUniCode.set(37444, 37941);
        mUniCode.set(37613, 37555);
        mUniCode.set(37618, 37964);
        mUniCode.set(37619, 37956);
        mUniCode.set(38322, 38321);
        mUniCode.set(38666, 38728);
        mUniCode.set(38938, 38968);
        mUniCode.set(38964, 31310);
        mUniCode.set(38997, 39023);
        mUniCode.set(39464, 39506);
        mUniCode.set(39620, 39635);
        mUniCode.set(40206, 40407);
        mUniCode.set(40236, 40367);
        mUniCode.set(40568, 40572);
        mUniCode.set(40633, 40628);
        mUniCode.set(40634, 40629);
        mUniCode.set(40802, 40801);
        mUniCode.set(21250, 21243);
        // 38360 maps to 39717, the same direction as mBig5's entry for 38360, so this pair is not
        // a reverse.
        mUniCode.set(38360, 39717);
        mUniCode.set(21494, 57483);
        // 38635 is set again near the end with 28404, which replaces 61434 in the finished list.
        mUniCode.set(38635, 61434);
        mUniCode.set(32870, 61037);
        // This write is replaced later by 38283 for the same key 21682.
        mUniCode.set(21682, 58155);
        mUniCode.set(20955, 20956);
        mUniCode.set(20916, 60053);
        mUniCode.set(26217, 26202);
        mUniCode.set(22253, 22290);
        mUniCode.set(20390, 20597);
        mUniCode.set(22242, 22296);
        mUniCode.set(21843, 21855);
        mUniCode.set(22107, 22169);
        mUniCode.set(39364, 39345);
        mUniCode.set(38583, 38584);
        // Consecutive keys 65393 to 65436 map to increasing values from 63307 to 63384. The steps
        // between values are 1, 2 or 3, so no single offset describes the block, and each pair is
        // listed on its own.
        mUniCode.set(65393, 63307);
        mUniCode.set(65394, 63309);
        mUniCode.set(65395, 63311);
        mUniCode.set(65396, 63313);
        mUniCode.set(65397, 63315);
        mUniCode.set(65398, 63316);
        mUniCode.set(65399, 63318);
        mUniCode.set(65400, 63320);
        mUniCode.set(65401, 63322);
        mUniCode.set(65402, 63324);
        mUniCode.set(65403, 63326);
        mUniCode.set(65404, 63328);
        mUniCode.set(65405, 63330);
        mUniCode.set(65406, 63332);
        mUniCode.set(65407, 63334);
        mUniCode.set(65408, 63336);
        mUniCode.set(65409, 63338);
        mUniCode.set(65410, 63341);
        mUniCode.set(65411, 63343);
        mUniCode.set(65412, 63345);
        mUniCode.set(65413, 63347);
        mUniCode.set(65414, 63348);
        mUniCode.set(65415, 63349);
        mUniCode.set(65416, 63350);
        mUniCode.set(65417, 63351);
        mUniCode.set(65418, 63352);
        mUniCode.set(65419, 63355);
        mUniCode.set(65420, 63358);
        mUniCode.set(65421, 63361);
        mUniCode.set(65422, 63364);
        mUniCode.set(65423, 63367);
        mUniCode.set(65424, 63368);
        mUniCode.set(65425, 63369);
        mUniCode.set(65426, 63370);
        mUniCode.set(65427, 63371);
        mUniCode.set(65428, 63373);
        mUniCode.set(65429, 63375);
        mUniCode.set(65430, 63377);
        mUniCode.set(65431, 63378);
        mUniCode.set(65432, 63379);
        mUniCode.set(65433, 63380);
        mUniCode.set(65434, 63381);
        mUniCode.set(65435, 63382);
        mUniCode.set(65436, 63384);
        // 65382 breaks the ascending pattern of the block above. It maps to 63387, past the
        // block's last value of 63384.
        mUniCode.set(65382, 63387);
        mUniCode.set(65383, 63306);
        mUniCode.set(65384, 63308);
        mUniCode.set(65385, 63310);
        mUniCode.set(65386, 63312);
        mUniCode.set(65387, 63314);
        mUniCode.set(65391, 63340);
        mUniCode.set(65388, 63372);
        mUniCode.set(65389, 63374);
        mUniCode.set(65390, 63376);
        // 65381 and, two lines down, 12539 both map to 65294 at first. The later write for 12539
        // replaces its value, so only 65381 keeps 65294.
        mUniCode.set(65381, 65294);
        mUniCode.set(12532, 63389);
        mUniCode.set(12539, 65294);
        // Overwrites the earlier value of 31840 for 36796. The list now holds 59075, matching
        // mBig5's entry for 59075.
        mUniCode.set(36796, 59075);
        // Overwrites 58155 for 21682. The list now holds 38283, matching mBig5's last entry.
        mUniCode.set(21682, 38283);
        // Overwrites 61434 for 38635. No mBig5 entry shown maps 28404 to 38635, so this pair is
        // not a reverse.
        mUniCode.set(38635, 28404);
        mUniCode.set(20384, 20448);
        // Second write for 12539, replacing 65294 with 8231. This makes it the reverse of mBig5
        // mapping 8231 to 12539. Moving this line above the earlier 12539 write would change the
        // finished table.
        mUniCode.set(12539, 8231);
    }

    /**
     * Takes an ordinary Java String, not raw bytes. Each code point is looked up in mBig5 once,
     * and its output is never looked up again. Empty input skips the loop and returns "", while
     * null input throws NullPointerException at length(). For BMP characters and well-formed
     * surrogate pairs, the output has the same number of chars as the input, because each step
     * appends exactly what it consumed or one replacement char.
     */
    public String Big5ToUniCode(String sBig5) {
        String sUnicode = "";
        byte[] bBig5;
        // CB is the table index rebuilt from the bytes of the current character.
        Integer CB = 0;
        // runicode keeps the value from the last mapped character, but it is reassigned before
        // every use, so no stale value is written out.
        Integer runicode;
        // The same two-byte buffer is reused for every mapped character. new String decodes into a
        // fresh string, so refilling the buffer does not change text already appended.
        byte[] bUnicode = new byte[2];
        runicode = 0;

        // The loop steps by code point, so a character outside the BMP is taken whole, both halves
        // of its surrogate pair.
        for (int i = 0; i < sBig5.length(); i = sBig5.offsetByCodePoints(i, 1)) {
            // substring from i to the next code-point offset yields one char for a BMP character
            // and two chars for a surrogate pair.
            String sTemp = sBig5.substring(i, sBig5.offsetByCodePoints(i, 1));

            // UTF-16LE gives a BMP character's code unit as two bytes, low byte first.
            bBig5 = sTemp.getBytes(UTF16LE);
            // CB is reset on each pass, so a character that falls through without setting it looks
            // up index 0 rather than the previous character's index.
            CB = 0;
            switch (bBig5.length) {
                case 1:
                    // UTF-16LE encodes a non-empty string to at least two bytes, so in practice
                    // the switch sees the two-byte or four-byte cases.
                    CB = bBig5[0] & 0xFF;
                    break;
                case 2:
                    // In the two-byte case the second byte is the high byte and the first is the
                    // low byte, so bytes {0x41, 0x30} give index 0x3041. Both bytes are taken
                    // unsigned.
                    CB = (bBig5[1] & 0xFF) << 8;
                    CB = CB + (bBig5[0] & 0xFF);
                // Case 2 has no break and falls into default, which only breaks, so the result is
                // the same. Any other byte length, a character outside the BMP, leaves CB at 0,
                // which has no mapping.
                default:
                    break;
            }
            // The Integer from get is compared with the int literal 0, so Java unboxes it and
            // compares values rather than object identity. Index 0 is never set in InitBig5, so
            // the four-byte case always takes this branch.
            if (mBig5.get(CB) == 0) {
                // no mapping: keep the original bytes
                sUnicode = sUnicode + new String(bBig5, UTF16LE);
            } else {
                // Example: input char 27683 (0x6C23) encodes to {0x23, 0x6C}, CB becomes 0x6C23,
                // and the table gives 27671 (0x6C17).
                runicode = mBig5.get(CB);

                // The code point is written low byte first, then high byte, and those two bytes
                // are decoded as UTF-16LE. For example, 0x3041 becomes {0x41, 0x30}.
                bUnicode[0] = (byte) (runicode & 0xFF);
                // The shift moves the high byte down and the byte cast keeps only the low 8 bits.
                // Continuing the example, 0x6C17 is written as {0x17, 0x6C}.
                bUnicode[1] = (byte) (runicode >> 8);
                // Decoding {0x17, 0x6C} gives the single char 0x6C17, which is appended in place
                // of the input char. Each result is concatenated onto the growing string.
                sUnicode = sUnicode + new String(bUnicode, UTF16LE);

            }
        }

        // The returned string is built fresh on each call. Neither table is changed by a
        // conversion, so repeated calls on one instance give the same output for the same input.
        return sUnicode;
    }
}
