/*
 * Supplies the game's handler for payment success notices: deal writes each notice's fields to the
 * shared log on one pipe-separated line and returns 0.
 */
package example;

import com.tencent.wapgame.sns.PaySuccNoticeMsg;
import com.tencent.wapgame.sns.PaySuccNoticeSevlet;
import com.tencent.wapgame.sns.util.log.Logger;

/**
 * The game's pay notice servlet: logs the notice and accepts it.
 */
public class PayNoticeServlet extends PaySuccNoticeSevlet {
	private static final long serialVersionUID = 1L;
	private static final Logger logger = Logger.getLogger("tencent");

	public int deal(PaySuccNoticeMsg msg) {
		// WebAppTest searches the log for exactly this layout, so the field order and separators
		// must stay as they are.
		logger.info("deal pay notice: type=" + msg.getPayType() + "|uid=" + msg.getUid() + "|linkId=" + msg.getLinkId()
				+ "|buyId=" + msg.getBuyId() + "|goodsId=" + msg.getGoodsId() + "|goodsCount=" + msg.getGoodsCount()
				+ "|buytime=" + msg.getBuytime());
		return 0;
	}
}
