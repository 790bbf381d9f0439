/*
 * Answers gift requests over GET or POST. It checks the cpid and gameid URL parameters, reads the
 * whole body, and has SnsAppFace decode it into a GiftInfo. Every reply is a query-string-like
 * text encoded by SnsAppFace.encodeGiftInfo and carries a status: 0 with the seqno and uid when a
 * non-empty uid was decoded, the value of iRet (-7) for a bad parameter, empty uid or undecodable
 * body, and -1 when an exception is caught.
 */
package com.tencent.wapgame.sns.protocol;

import com.tencent.wapgame.sns.util.log.Logger;
import com.qq.jutil.net.NetUtil;
import com.tencent.wapgame.sns.GiftInfo;
import com.tencent.wapgame.sns.SnsAppFace;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class GiftServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;
	private static Logger log = Logger.getLogger("tencent");

	protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		// GET requests share the POST path, so both accept the same parameters and body.
		doPost(req,resp);
	}

	@Override
	protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		String fucName = "GiftServlet.doPost|";
		log.debug(fucName+"into ...");
		int iRet = -7;

		try{
			int cpId=NetUtil.getIntParameter(req, "cpid",-1);
			// A missing cpid reads as -1 and is rejected; 0 and above pass.
			if(cpId<0){
			    log.error("cpid is invalid");
		    	resp.getOutputStream().write(SnsAppFace.encodeGiftInfo("cpid is invalid&status="+iRet));
		    	return;
		    }
			int gameId=NetUtil.getIntParameter(req, "gameid",-1);
			if(gameId<0){
			    log.error("gameid is invalid");
		    	resp.getOutputStream().write(SnsAppFace.encodeGiftInfo("gameid is invalid&status="+iRet));
		    	return;
		    }
			
            // 读取请求体
            InputStream is = req.getInputStream();
            DataInputStream dis = new DataInputStream(is);
            byte[] d = Tools.readAll(dis);

            GiftInfo outGift = SnsAppFace.getGiftInfo(d);        
		    if ( outGift != null ) {
		    	log.debug(new StringBuilder("getGiftInfo decoded [").append(outGift.toString()).append("]").toString());
		    }else {
		    	log.debug("getGiftInfo decoded failed");
		    }
			 if ( outGift != null ) {
				 String uid = outGift.getUid();
				 int seqno = outGift.getSeqno();
				 // A decoded GiftInfo whose uid is null throws here and reaches the catch, which
				 // replies with status -1.
				 if(uid.length()<=0){
			        log.error("uid is invalid");
			        resp.getOutputStream().write(SnsAppFace.encodeGiftInfo("uid is invalid&status="+iRet));
			        return;
				 }
			    	resp.getOutputStream().write(SnsAppFace.encodeGiftInfo("seqno="+seqno+"&uid="+uid+"&status=0"));		
			 } else {
			    	resp.getOutputStream().write(SnsAppFace.encodeGiftInfo("parse req data error &status="+iRet));
			 }
		} catch (Exception e) {
		    log.error("Exception", e);
	    	// A failure that happens after part of a reply was written sends this message on the
	    	// same stream.
	    	resp.getOutputStream().write(SnsAppFace.encodeGiftInfo("Exception&status=-1"));
        }
		
	}

	@Override
	public void init() throws ServletException {
		super.init();
	}

}
