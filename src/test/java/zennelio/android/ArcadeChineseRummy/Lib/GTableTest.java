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
	private final GTable g1 = new GTable(), g2 = new GTable();
	private final RGameRunTable r1 = g1.GetRunTable(), r2 = g2.GetRunTable();
	private final RTableCard t1 = r1.GetTableCard(), t2 = r2.GetTableCard();

	private RCard c(int inIndex) {
		return t1.GetCardBufferBase().GetCardByIndex(inIndex);
	}

	private void fill(RCardBuffer outBuffer, int... inIndex) {
		outBuffer.Reset();
		for (int i : inIndex)
			outBuffer.Add(c(i));
	}

	private void assertSameGetCards() {
		for (int i = 0; i < 4; i++)
			assertEquals(r1.GetRunUser(i).GetGetCard().Output(), r2.GetRunUser(i).GetGetCard().Output());
	}

	@Test
	public void seatsPlayersAndCarriesThemWithCommands() {
		assertEquals(0, g1.WEBNewPlayer(11, "ann"));
		assertEquals(1, g1.WEBNewPlayer(22, "bob"));
		g1.WEBDelPlayer(11);
		assertEquals(1, g1.WEGetUserCount());
		assertEquals(0, g1.WEBNewPlayer(33, "ann")); // the name takes its seat back
		assertEquals(2, g1.WEBNewPlayer(44, "cy"));
		g1.WEBUserState(22, GState.GAME_START);
		g1.WEBUserState(44, GState.GAME_START);
		assertFalse(g1.WEBStateCheck(GState.GAME_START));
		g1.WEBUserState(33, GState.GAME_START);
		assertTrue(g1.WEBStateCheck(GState.GAME_START)); // the free seat passes
		r1.GetBaseUser(1).SetScore(30);
		r1.GetBaseUser(1).SetD5(true);
		String cmd = GCMD.MMGAME_ENUM + g1.WEBOutputPlayer();
		assertTrue(GCMD.is(cmd, GCMD.MMGAME_ENUM));
		assertNull(GCMD.cmd(cmd, GCMD.MMGAME_OUT));
		g2.WEBInputPlayer(GCMD.cmd(cmd, GCMD.MMGAME_ENUM));
		assertEquals(3, g2.WEGetUserCount());
		assertEquals(g1.WEBOutputPlayer(), g2.WEBOutputPlayer());
	}

	@Test
	public void roundCutTableShowHandAndSelect() {
		r1.SetBeginUser(1, 0); // table index 0 plays last
		r1.SetLastCard(20); // ♥7
		assertTrue(g1.WEBOutputRoundCut(1).startsWith("1%")); // hidden from the others
		g2.WEBInputRoundCut(g1.WEBOutputRoundCut(0));
		assertEquals(20, r2.GetLastCard().Index());
		assertSame(r2.GetBaseUser(0), r2.GetThisUser());
		assertEquals(r1.GetBaseUser(0).GetHaveCard().Output(), r2.GetBaseUser(0).GetHaveCard().Output());
		r1.SetBeginUser(2, 0); // a new order: the captures must reach their seats on the second table
		r1.GetRunUser(2).AddGetCard(c(14), c(1));
		r1.SetRunPos(2);
		g2.WEBInputTableShow(g1.WEBOutputTableShow());
		assertSameGetCards();
		assertEquals(t1.GetTableCard().Output(), t2.GetTableCard().Output());
		assertEquals(g1.WEBOutputRunUser('='), g2.WEBOutputRunUser('='));
		assertEquals(r1.OutputHaveCardCount('='), r2.OutputHaveCardCount('='));
		g2.WEBInputUserHaveCard(g1.WEBOutputUserHaveCard(1));
		assertEquals(r1.GetRunUser(1).GetHaveCard().Output(), r2.GetRunUser(1).GetHaveCard().Output());
		r1.SetRunPos(3);
		t1.SetPos(35);
		g2.WEBInputUserSelectCard(g1.WEBOutputUserSelectCard());
		assertEquals(3, r2.GetRunPos());
		assertEquals(35, t2.GetPos());
	}

	@Test
	public void outCardCheckedThenReplayed() {
		g1.WEBNewPlayer(11, "ann"); // seat 0 runs first
		t1.SetPos(RTableCard.START_POS);
		fill(t1.GetTableCard(), 18, 7, 41); // ♥5 ♠7 ♣2
		fill(r1.GetRunUser().GetHaveCard(), 5, 16); // ♠5 ♥3
		assertEquals("不是輪到你", g1.WEBIsOutputUserOutCard(22, 5));
		assertEquals("沒有這張牌", g1.WEBIsOutputUserOutCard(11, 31));
		assertEquals("不能出這張牌：♥3", g1.WEBIsOutputUserOutCard(11, 16));
		assertNull(g1.WEBIsOutputUserOutCard(11, 5));
		g2.WEBInputTableShow(g1.WEBOutputTableShow());
		t1.SetOpenCard(RTableCard.START_POS, 29); // ♦3 opens next
		assertTrue(g2.WEBInputUserOutCard(g1.WEBOutputUserOutCard(5)));
		for (RGameRunTable r : new RGameRunTable[] { r1, r2 }) {
			assertEquals("41", r.GetTableCard().GetTableCard().Output());
			assertEquals("5,18,29,7", r.GetRunUser().GetGetCard().Output());
			assertEquals(1, r.GetRunUser().GetHaveCard().GetCardCount());
		}
	}

	@Test
	public void newsAndRoundEnd() {
		g2.WEBInputNews(g1.WEBOutputNews());
		for (int i = 0; i < 4; i++) {
			assertEquals(r1.GetBaseUser(i).GetNewsScore(), r2.GetBaseUser(i).GetNewsScore());
			assertEquals(r1.GetBaseUser(i).GetRunIndex(), r2.GetBaseUser(i).GetRunIndex());
		}
		r1.SetBeginUser(2, 0);
		r1.GetRunUser(0).AddGetCard(c(14), c(1)); // 20
		r1.GetRunUser(1).AddGetCard(c(18), c(31)); // 10, double five
		r1.GetRunUser(2).AddGetCard(c(27), c(40)); // 20
		r1.GetRunUser(3).AddGetCard(c(15), c(8)); // 2
		g2.WEBInputRoundEnd(g1.WEBOutputRoundEnd());
		assertSameGetCards();
		int[] winLost = { 0, 70, 0, -18 };
		for (int i = 0; i < 4; i++)
			assertEquals(winLost[i], r2.GetRunUser(i).GetWinLostScore());
	}
}
