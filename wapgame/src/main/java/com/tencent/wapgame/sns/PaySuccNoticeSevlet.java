/*
 * Receives encrypted payment-success notices over POST and hands them to a subclass. doPost reads
 * exactly Content-Length bytes, decrypts them with the key from SnsAppFace, and splits the text
 * into "key=value" pairs joined by "&". It checks the pairs, builds a PaySuccNoticeMsg and calls
 * deal; only when every check passes is the result sent back as the encrypted text
 * "status=<code>". Every rejection or exception ends the request with no body written.
 */
package com.tencent.wapgame.sns;

import com.tencent.wapgame.sns.util.DESUtil;
import com.tencent.wapgame.sns.util.log.Logger;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 支付成功通知Servlet基类
 *
 */
public abstract class PaySuccNoticeSevlet extends HttpServlet {
	private static final long serialVersionUID = 1L;
	private final static Logger logger=Logger.getLogger("tencent");

	/**
	 * 处理接收到的支付成功通知
	 * @param msg 接收到的支付成功通知信息
	 * @return 处理支付成功通知的结果，0：成功，其它：错误编码
	 */
	abstract public int deal(PaySuccNoticeMsg msg);
	
	public void doPost(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		try {
			String requestMethod = request.getMethod();
			logger.debug("recv pay succ pkg:"+requestMethod + " len:" + request.getContentLength());
			// An unknown length of -1 makes the array allocation throw, which the outer catch
			// logs; a length of 0 takes the else branch below.
			int iLen = request.getContentLength();
			byte[] recvByte = new byte[iLen];
			
			if (iLen > 0) {
				InputStream input = request.getInputStream();
				// readFully blocks until exactly iLen bytes arrive and throws EOFException if the
				// stream ends first.
				new DataInputStream(input).readFully(recvByte, 0, iLen);
				
				DESUtil des = new DESUtil(SnsAppFace.getCryptKey(),"DESede/ECB/NoPadding");	
				byte[] decodeByte = des.decode(recvByte);
				String  decodeStr = new String(decodeByte);
				// trim removes leading and trailing characters up to the space character,
				// including NUL characters, so any fill after the text does not end up in the last
				// value.
				decodeStr = decodeStr.trim();
				
				logger.info("Pay succ notice [" + decodeStr + "]");
				String[] args = decodeStr.split("&");
				Map<String, String> argMap = new HashMap<String, String>();
				for (String arg:args) {
					// "a=1" stores a:1; "a" and "a=" both store a:"" because split drops the
					// trailing empty part; "a=b=c" has three parts and is dropped; a repeated key
					// keeps its last value.
					String[] params = arg.split("=");
					if (params.length == 2) {
						argMap.put(params[0], params[1]);
					} else if (params.length == 1) {
						argMap.put(params[0], "");
					}
				}
				// Counts distinct keys of any name, so unrelated keys also count toward seven; the
				// required fields are checked one by one below.
				if (argMap.keySet().size() < 7) {
					logger.info("notice msg format error ： the number of arg is error");
					return ;
				}
				
				//充值类型定义
				PaySuccNoticeMsg.PAY_TYPE payType = null;
				// Only these five type strings are accepted; any other value, or no type key at
				// all, ends the request.
				if ("qbpay".equals(argMap.get("type"))) {
					payType = PaySuccNoticeMsg.PAY_TYPE.QB;					
				} else if ("shenzhoufuPay".equals(argMap.get("type"))) {
					payType = PaySuccNoticeMsg.PAY_TYPE.SHENZHOUFU;
				} else if ("smsPay".equals(argMap.get("type"))) {
					payType = PaySuccNoticeMsg.PAY_TYPE.SMS;
				} else if ("wapPay".equals(argMap.get("type"))) {
					payType = PaySuccNoticeMsg.PAY_TYPE.WAP;
				} else if ("lbsExchange".equals(argMap.get("type"))) {
					payType = PaySuccNoticeMsg.PAY_TYPE.LBSEXCHANGE;
				} 
				if (payType == null) {
					logger.info("notice msg format error ：type is error");
					return ;
				}
				String uid = argMap.get("uid");
				if (uid == null || uid.length()==0) {
					logger.info("notice msg format error ：uid is error");
					return ;
				}
				String linkId = argMap.get("linkId");
				if (linkId == null || linkId.length() == 0) {
					logger.info("notice msg format error ：linkId is error");
					return ;
				}
				String buyId = argMap.get("buyId");
				if (buyId == null || buyId.length() == 0) {
					logger.info("notice msg format error ：buyId is error");
					return ;
				}
				String sGoodsId = argMap.get("goodsId");
				if (sGoodsId == null || sGoodsId.length() == 0) {
					logger.info("notice msg format error ：goodsId is error");
					return ;
				}
				// A non-numeric goodsId, goodsCount or buytime throws NumberFormatException, which
				// the outer catch logs, with no response body.
				int goodsId = Integer.valueOf(sGoodsId);
				String sGoodsCount = argMap.get("goodsCount");
				if (sGoodsCount == null || sGoodsCount.length() == 0) {
					logger.info("notice msg format error ：goodsCount is error");
					return ;
				}
				int goodsCount = Integer.valueOf(sGoodsCount);
				String sBuytime = argMap.get("buytime");
				if (sBuytime == null || sBuytime.length() == 0) {
					logger.info("notice msg format error ：buytime is error");
					return ;
				}	
				int buytime = Integer.valueOf(sBuytime);	
				
				PaySuccNoticeMsg noticeMsg = new PaySuccNoticeMsg();
				noticeMsg.setPayType(payType);
				noticeMsg.setUid(uid);
				noticeMsg.setLinkId(linkId);
				noticeMsg.setBuyId(buyId);
				noticeMsg.setGoodsId(goodsId);
				noticeMsg.setGoodsCount(goodsCount);
				noticeMsg.setBuytime(buytime);
				
				// The subclass's return value is sent back as is, 0 for success and any other code
				// for an error.
				int dealRet = this.deal(noticeMsg);
				String status = "status=" + dealRet;
				
				response.setContentType("text/html");
				response.setHeader("Pragma","No-cache");
				response.setDateHeader("Expires",0);
				response.setHeader("Cache-Control","no-cache");
				
				// The reply is encrypted with the same DESUtil instance used for the request, so
				// the plain text is for example "status=0".
				byte[] out_bytes = des.encode(status.getBytes());
				response.getOutputStream().write(out_bytes);
			} else {
				logger.info("notice msg format error ： getContentLength is 0");
				return;
			}	
		} catch (Exception e) {
			logger.error("Pay fail: " + e.toString());
		}
	}
}
