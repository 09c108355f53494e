package zennelio.android.ArcadeChineseRummy.Engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

// card n = flower*13 + rank: ♠ 1..13, ♥ 14..26, ♦ 27..39, ♣ 40..52
public class RGameRunTableTest {
	private final RGameRunTable t = new RGameRunTable();
	private final RTableCard tc = t.GetTableCard();

	private RCard c(int inIndex) {
		return tc.GetCardBufferBase().GetCardByIndex(inIndex);
	}

	private void fill(RCardBuffer outBuffer, int... inIndex) {
		outBuffer.Reset();
		for (int i : inIndex)
			outBuffer.Add(c(i));
	}

	private void give(int inSeat, int inC0, int inC1) {
		t.GetRunUser(inSeat).AddGetCard(c(inC0), c(inC1));
	}

	private void assertWinLost(int... inScore) {
		for (int i = 0; i < 4; i++)
			assertEquals("seat " + i, inScore[i], t.GetRunUser(i).GetWinLostScore());
	}

	@Test
	public void captureMakesTenOrPairsTenToKingElseLaysDown() {
		RUser u = t.GetRunUser();
		fill(tc.GetTableCard(), 3, 7, 20); // ♠3 ♠7 ♥7
		fill(u.GetHaveCard(), 42, 52, 41); // ♣3 ♣K ♣2
		assertTrue(t.OutCard(c(42), true, false));
		assertEquals("3,7", tc.GetTableCard().Output()); // the red 7, not the 3
		assertEquals(7, u.GetScore());
		fill(tc.GetTableCard(), 13, 26, 39); // ♠K ♥K ♦K: one taken, then the pair left
		assertTrue(t.OutCard(c(52), true, false));
		assertEquals("", tc.GetTableCard().Output());
		assertEquals(27, u.GetScore());
		assertTrue(t.OutCard(c(41), true, false)); // no 8 to take
		assertEquals("41", tc.GetTableCard().Output());
		assertEquals(6, u.GetGetCard().GetCardCount());
		assertEquals(0, u.GetHaveCard().GetCardCount());
	}

	@Test
	public void isOutCardFiveRules() {
		RCardBuffer hand = t.GetRunUser().GetHaveCard();
		tc.SetPos(RTableCard.START_POS);
		fill(tc.GetTableCard(), 18); // ♥5
		fill(hand, 5, 15); // ♠5 ♥2
		assertFalse(t.IsOutCard(c(15))); // the black five must take the red one
		assertTrue(t.IsOutCard(c(5)));
		assertFalse(t.IsOutCard(c(16))); // not held
		fill(tc.GetTableCard(), 44); // ♣5 alone
		assertFalse(t.IsOutCard(c(5)));
		assertTrue(t.IsOutCard(c(15)));
		hand.Add(c(31));
		assertTrue(t.IsOutCard(c(5))); // a red five held lets the black one go
		fill(tc.GetTableCard(), 7);
		fill(hand, 18, 15);
		assertFalse(t.IsOutCard(c(18))); // lone red five, no five to take
		hand.Add(c(31));
		assertTrue(t.IsOutCard(c(18)));
		fill(hand, 18, 15);
		tc.SetPos(RTableCard.LAST_GAME);
		assertTrue(t.IsOutCard(c(18)));
		tc.SetPos(RTableCard.START_POS);
		c(31).MarkUserGet();
		assertTrue(t.IsOutCard(c(18))); // a red five already taken
	}

	@Test
	public void openedBaseCardCapturesForRunUser() {
		fill(tc.GetTableCard(), 42); // ♣3
		tc.SetOpenCard(30, 20); // ♥7 next
		t.SetRunPos(2);
		t.GetBaseCard();
		assertEquals(31, tc.GetPos());
		assertEquals("20,42", t.GetRunUser(2).GetGetCard().Output());
		assertEquals(7, t.GetRunUser(2).GetScore());
		assertEquals(0, tc.GetTableCard().GetCardCount());
	}

	@Test
	public void zeroScoreOverridesDoubleFive() {
		give(0, 18, 31); // double five
		give(1, 14, 1);
		give(3, 27, 40);
		t.GameEnd();
		assertWinLost(0, 0, 280, 0);
	}

	@Test
	public void doubleFiveAndBlackEightEachPaySixty() {
		give(0, 14, 1); // 20
		give(1, 18, 31); // 10, double five
		give(2, 27, 40); // 20
		give(3, 15, 8); // 2
		t.MarkBlack8();
		t.GameEnd();
		assertWinLost(-20, 50, -20, 42);
	}
}
