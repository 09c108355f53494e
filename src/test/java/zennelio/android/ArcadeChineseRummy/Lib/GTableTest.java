/*
 * Tests GTable's string protocol between two tables: the first table writes a message and the
 * second reads it, and the test checks that their run tables agree. Cards are placed only on the
 * first table. Everything the second table learns comes through a WEBOutput…/WEBInput… pair, such
 * as players, round cut, table show, hands, selection, play, news and round end. One test instead
 * checks which WEBIsOutputUserOutCard message the first table returns for a wrong turn, a card not
 * held, a card the rules refuse and an allowed card.
 */
package zennelio.android.ArcadeChineseRummy.Lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import zennelio.android.ArcadeChineseRummy.Engine.RCard;
import zennelio.android.ArcadeChineseRummy.Engine.RCardBuffer;
import zennelio.android.ArcadeChineseRummy.Engine.RGameRunTable;
import zennelio.android.ArcadeChineseRummy.Engine.RTableCard;

public class GTableTest {
	/**
	 * _mG1 always sends and _mG2 always receives; each holds its own RGameRunTable.
	 */
	private final GTable _mG1 = new GTable(), _mG2 = new GTable();
	private final RGameRunTable _mR1 = _mG1.GetRunTable(), _mR2 = _mG2.GetRunTable();
	private final RTableCard _mT1 = _mR1.GetTableCard(), _mT2 = _mR2.GetTableCard();

	/**
	 * Cards are always fetched from the first table's base buffer.
	 */
	private RCard mCard(int inIndex) {
		return _mT1.GetCardBufferBase().GetCardByIndex(inIndex);
	}

	private void mFill(RCardBuffer outBuffer, int... inIndex) {
		outBuffer.Reset();
		for (int i : inIndex)
			outBuffer.Add(mCard(i));
	}

	/**
	 * Compares the two tables' capture piles seat by seat by their Output text.
	 */
	private void mAssertSameGetCards() {
		for (int i = 0; i < 4; i++)
			assertEquals(_mR1.GetRunUser(i).GetGetCard().Output(), _mR2.GetRunUser(i).GetGetCard().Output());
	}

	@Test
	public void seatsPlayersAndCarriesThemWithCommands() {
		assertEquals(0, _mG1.WEBNewPlayer(11, "ann"));
		assertEquals(1, _mG1.WEBNewPlayer(22, "bob"));
		// Removing id 11 leaves only bob, so the count drops to 1.
		_mG1.WEBDelPlayer(11);
		assertEquals(1, _mG1.WEGetUserCount());
		assertEquals(0, _mG1.WEBNewPlayer(33, "ann")); // the name takes its seat back
		assertEquals(2, _mG1.WEBNewPlayer(44, "c@y"));
		_mG1.WEBUserState(22, GState.GAME_START);
		_mG1.WEBUserState(44, GState.GAME_START);
		// Only seats 1 and 2 have reported; seat 0 has not yet, so the check fails.
		assertFalse(_mG1.WEBStateCheck(GState.GAME_START));
		_mG1.WEBUserState(33, GState.GAME_START);
		assertTrue(_mG1.WEBStateCheck(GState.GAME_START)); // the free seat passes
		// Score and the D5 flag are set on seat 1 so the enumeration carries more than names.
		_mR1.GetBaseUser(1).SetScore(30);
		_mR1.GetBaseUser(1).SetD5(true);
		String cmd = GCMD.MMGAME_ENUM + _mG1.WEBOutputPlayer();
		assertTrue(GCMD.is(cmd, GCMD.MMGAME_ENUM));
		// GCMD.cmd gives null when the string does not start with the asked key.
		assertNull(GCMD.cmd(cmd, GCMD.MMGAME_OUT));
		_mG2.WEBInputPlayer(GCMD.cmd(cmd, GCMD.MMGAME_ENUM));
		assertEquals(3, _mG2.WEGetUserCount());
		// After the round trip both tables produce identical player text, so nothing was lost or
		// reordered.
		assertEquals(_mG1.WEBOutputPlayer(), _mG2.WEBOutputPlayer());
		// A name containing '@' arrives unchanged.
		assertEquals("c@y", _mR2.GetBaseUser(2).WEB().Name()); // the key inside a name
	}

	@Test
	public void roundCutTableShowHandAndSelect() {
		_mR1.SetBeginUser(1, 0); // table index 0 plays last
		_mR1.SetLastCard(20); // ♥7
		assertTrue(_mG1.WEBOutputRoundCut(1).startsWith("1%")); // hidden from the others
		// The second table reads the cut written for table index 0, so that seat becomes its own
		// user and receives that hand.
		_mG2.WEBInputRoundCut(_mG1.WEBOutputRoundCut(0));
		assertEquals(20, _mR2.GetLastCard().Index());
		assertSame(_mR2.GetBaseUser(0), _mR2.GetThisUser());
		assertEquals(_mR1.GetBaseUser(0).GetHaveCard().Output(), _mR2.GetBaseUser(0).GetHaveCard().Output());
		// Begin user 2 reorders the run seats, so the run seat and the base seat of the capture
		// differ.
		_mR1.SetBeginUser(2, 0); // a new order: the captures must reach their seats on the second table
		_mR1.GetRunUser(2).AddGetCard(mCard(14), mCard(1));
		_mR1.SetRunPos(2);
		_mG2.WEBInputTableShow(_mG1.WEBOutputTableShow());
		mAssertSameGetCards();
		assertEquals(_mT1.GetTableCard().Output(), _mT2.GetTableCard().Output());
		assertEquals(_mG1.WEBOutputRunUser('='), _mG2.WEBOutputRunUser('='));
		for (int i = 0; i < 4; i++)
			assertEquals(i, _mR2.GetRunUser(i).GetRunIndex());
		assertEquals(_mR1.OutputHaveCardCount('='), _mR2.OutputHaveCardCount('='));
		_mG2.WEBInputUserHaveCard(_mG1.WEBOutputUserHaveCard(1));
		assertEquals(_mR1.GetRunUser(1).GetHaveCard().Output(), _mR2.GetRunUser(1).GetHaveCard().Output());
		// Both the run position and the table position must come through the selection message.
		_mR1.SetRunPos(3);
		_mT1.SetPos(35);
		_mG2.WEBInputUserSelectCard(_mG1.WEBOutputUserSelectCard());
		assertEquals(3, _mR2.GetRunPos());
		assertEquals(35, _mT2.GetPos());
	}

	@Test
	public void outCardCheckedThenReplayed() {
		_mG1.WEBNewPlayer(11, "ann"); // seat 0 runs first
		_mT1.SetPos(RTableCard.START_POS);
		// ♥5 is on the table at START_POS, so the hand's ♠5 must take it, as in the engine's five
		// rule.
		mFill(_mT1.GetTableCard(), 18, 7, 41); // ♥5 ♠7 ♣2
		mFill(_mR1.GetRunUser().GetHaveCard(), 5, 16); // ♠5 ♥3
		// Id 22 is not seated, so it is not that player's turn.
		assertEquals("不是輪到你", _mG1.WEBIsOutputUserOutCard(22, 5));
		// ♦5 (31) is not in seat 0's hand.
		assertEquals("沒有這張牌", _mG1.WEBIsOutputUserOutCard(11, 31));
		assertEquals("不能出這張牌：♥3", _mG1.WEBIsOutputUserOutCard(11, 16));
		// Null means the play is allowed.
		assertNull(_mG1.WEBIsOutputUserOutCard(11, 5));
		// The second table is synced before the play, so the play message alone must reproduce the
		// result.
		_mG2.WEBInputTableShow(_mG1.WEBOutputTableShow());
		_mT1.SetOpenCard(RTableCard.START_POS, 29); // ♦3 opens next
		_mT2.SetPos(RTableCard.START_POS);
		// This is read before the replay, because afterwards the slot holds ♦3.
		final int lost = _mT2.GetPosCard(false).Index(); // the opened card takes its slot on the second table
		assertTrue(_mG2.WEBInputUserOutCard(_mG1.WEBOutputUserOutCard(5)));
		for (RGameRunTable r : new RGameRunTable[] { _mR1, _mR2 }) {
			assertEquals("41", r.GetTableCard().GetTableCard().Output());
			// ♠5 took ♥5, then the opened ♦3 took ♠7 (3+7=10), leaving ♣2 (41) on the table and ♥3
			// in the hand.
			assertEquals("5,18,29,7", r.GetRunUser().GetGetCard().Output());
			assertEquals(1, r.GetRunUser().GetHaveCard().GetCardCount());
		}
		// The first table announces the card that the second table overwrote, and the round cut
		// carries it across.
		_mR1.SetLastCard(lost);
		_mG2.WEBInputRoundCut(_mG1.WEBOutputRoundCut(_mR1.GetLastUser().GetTableIndex()));
		assertEquals(lost, _mR2.GetLastCard().Index());
	}

	@Test
	public void newsAndRoundEnd() {
		// News scores and run indexes must arrive unchanged for every seat.
		_mG2.WEBInputNews(_mG1.WEBOutputNews());
		for (int i = 0; i < 4; i++) {
			assertEquals(_mR1.GetBaseUser(i).GetNewsScore(), _mR2.GetBaseUser(i).GetNewsScore());
			assertEquals(_mR1.GetBaseUser(i).GetRunIndex(), _mR2.GetBaseUser(i).GetRunIndex());
		}
		// Begin user 2 changes the run order, so each pile must land on its run seat on the second
		// table.
		_mR1.SetBeginUser(2, 0);
		_mR1.GetRunUser(0).AddGetCard(mCard(14), mCard(1)); // 20
		_mR1.GetRunUser(1).AddGetCard(mCard(18), mCard(31)); // 10, double five
		_mR1.GetRunUser(2).AddGetCard(mCard(27), mCard(40)); // 20
		_mR1.GetRunUser(3).AddGetCard(mCard(15), mCard(8)); // 2
		_mG2.WEBInputRoundEnd(_mG1.WEBOutputRoundEnd());
		mAssertSameGetCards();
		// These values come from the second table after the round-end message, from the piles it
		// received. MarkBlack8 is never called here.
		int[] winLost = { 0, 70, 0, -18 };
		for (int i = 0; i < 4; i++)
			assertEquals(winLost[i], _mR2.GetRunUser(i).GetWinLostScore());
	}
}
