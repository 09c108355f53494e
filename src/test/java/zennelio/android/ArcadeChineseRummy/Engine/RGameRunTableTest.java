/*
 * Tests the round engine by setting up chosen cards and checking the results of captures, play
 * checks, base-card opening and end-of-game scoring. Each test fills the table and hands of a
 * fresh RGameRunTable with cards from its RTableCard's base buffer, so every buffer holds the same
 * RCard objects. It then calls one engine step and compares card lists by their Output text, and
 * checks scores or win/lost results.
 */
package zennelio.android.ArcadeChineseRummy.Engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

// card n = flower*13 + rank: ♠ 1..13, ♥ 14..26, ♦ 27..39, ♣ 40..52
public class RGameRunTableTest {
	/**
	 * JUnit builds a new instance for every test, so each test starts from its own table.
	 */
	private final RGameRunTable _mRun = new RGameRunTable();
	private final RTableCard _mCard = _mRun.GetTableCard();

	/**
	 * Cards come by index from the base buffer. Table, hand and capture piles therefore share one
	 * RCard object per card, and MarkUserGet on it is seen everywhere.
	 */
	private RCard mCard(int inIndex) {
		return _mCard.GetCardBufferBase().GetCardByIndex(inIndex);
	}

	/**
	 * Resets first, so the buffer holds exactly these cards in this order.
	 */
	private void mFill(RCardBuffer outBuffer, int... inIndex) {
		outBuffer.Reset();
		for (int i : inIndex)
			outBuffer.Add(mCard(i));
	}

	/**
	 * Puts a captured pair straight into a seat's pile without playing, to set up GameEnd.
	 */
	private void mGive(int inSeat, int inC0, int inC1) {
		_mRun.GetRunUser(inSeat).AddGetCard(mCard(inC0), mCard(inC1));
	}

	/**
	 * Needs four values, one per seat 0..3; fewer throws ArrayIndexOutOfBoundsException.
	 */
	private void mAssertWinLost(int... inScore) {
		for (int i = 0; i < 4; i++)
			assertEquals("seat " + i, inScore[i], _mRun.GetRunUser(i).GetWinLostScore());
	}

	@Test
	public void captureMakesTenOrPairsTenToKingElseLaysDown() {
		RUser user = _mRun.GetRunUser();
		mFill(_mCard.GetTableCard(), 3, 7, 20); // ♠3 ♠7 ♥7
		mFill(user.GetHaveCard(), 42, 52, 41); // ♣3 ♣K ♣2
		assertTrue(_mRun.OutCard(mCard(42), true, false));
		assertEquals("3,7", _mCard.GetTableCard().Output()); // the red 7, not the 3
		assertEquals(7, user.GetScore());
		mFill(_mCard.GetTableCard(), 13, 26, 39); // ♠K ♥K ♦K: one taken, then the pair left
		assertTrue(_mRun.OutCard(mCard(52), true, false));
		assertEquals("", _mCard.GetTableCard().Output());
		assertEquals(27, user.GetScore());
		assertTrue(_mRun.OutCard(mCard(41), true, false)); // no 8 to take
		assertEquals("41", _mCard.GetTableCard().Output());
		// Six cards: ♣3 with ♥7, then ♣K with all three kings.
		assertEquals(6, user.GetGetCard().GetCardCount());
		assertEquals(0, user.GetHaveCard().GetCardCount());
	}

	@Test
	public void isOutCardFiveRules() {
		RCardBuffer hand = _mRun.GetRunUser().GetHaveCard();
		// The five rules are checked at START_POS; LAST_GAME is tried further down.
		_mCard.SetPos(RTableCard.START_POS);
		mFill(_mCard.GetTableCard(), 18); // ♥5
		mFill(hand, 5, 15); // ♠5 ♥2
		assertFalse(_mRun.IsOutCard(mCard(15))); // the black five must take the red one
		assertTrue(_mRun.IsOutCard(mCard(5)));
		assertFalse(_mRun.IsOutCard(mCard(16))); // not held
		mFill(_mCard.GetTableCard(), 44); // ♣5 alone
		assertFalse(_mRun.IsOutCard(mCard(5)));
		assertTrue(_mRun.IsOutCard(mCard(15)));
		hand.Add(mCard(31));
		assertTrue(_mRun.IsOutCard(mCard(5))); // a red five held lets the black one go
		mFill(_mCard.GetTableCard(), 7);
		mFill(hand, 18, 15);
		assertFalse(_mRun.IsOutCard(mCard(18))); // lone red five, no five to take
		hand.Add(mCard(31));
		assertTrue(_mRun.IsOutCard(mCard(18)));
		mFill(hand, 18, 15);
		// At LAST_GAME the lone red five may go, though no red five is held or taken.
		_mCard.SetPos(RTableCard.LAST_GAME);
		assertTrue(_mRun.IsOutCard(mCard(18)));
		_mCard.SetPos(RTableCard.START_POS);
		mCard(31).MarkUserGet();
		assertTrue(_mRun.IsOutCard(mCard(18))); // a red five already taken
	}

	@Test
	public void openedBaseCardCapturesForRunUser() {
		mFill(_mCard.GetTableCard(), 42); // ♣3
		_mCard.SetOpenCard(30, 20); // ♥7 next
		// Makes seat 2 the user whose turn it is, so that seat receives the capture.
		_mRun.SetRunPos(2);
		_mRun.GetBaseCard();
		// Opening the card at position 30 moves the position to 31, and ♥7 takes ♣3 (7+3=10).
		assertEquals(31, _mCard.GetPos());
		assertEquals("20,42", _mRun.GetRunUser(2).GetGetCard().Output());
		assertEquals(7, _mRun.GetRunUser(2).GetScore());
		assertEquals(0, _mCard.GetTableCard().GetCardCount());
	}

	@Test
	public void zeroScoreOverridesDoubleFive() {
		mGive(0, 18, 31); // double five
		mGive(1, 14, 1);
		mGive(3, 27, 40);
		_mRun.GameEnd();
		// Seat 2 captured nothing and is expected to get 280; every other seat gets 0, seat 0's
		// double five included.
		mAssertWinLost(0, 0, 280, 0);
	}

	@Test
	public void doubleFiveAndBlackEightEachPaySixty() {
		mGive(0, 14, 1); // 20
		mGive(1, 18, 31); // 10, double five
		mGive(2, 27, 40); // 20
		mGive(3, 15, 8); // 2
		_mRun.MarkBlack8();
		_mRun.GameEnd();
		// Seat 3's pile holds ♠8 (card 8); the expected values are checked after MarkBlack8 and
		// GameEnd.
		mAssertWinLost(-20, 50, -20, 42);
	}
}
