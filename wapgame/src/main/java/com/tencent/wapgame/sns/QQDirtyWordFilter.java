/*
 * Servlet filter that replaces configured words in selected responses before they reach the
 * client. The static initializer reads a "|"-separated list of path suffixes from
 * dirty_filter.conf. For a request whose servlet path ends with one of them, the response is
 * wrapped so that all output is held in memory. After the chain returns, the wrapper decodes the
 * buffer as UTF-8, lets DirtyWordFilter check it and replace words, and writes the result to the
 * real stream. Requests that match no suffix pass through unchanged.
 */
package com.tencent.wapgame.sns;

import com.tencent.wapgame.sns.util.CongfigResource;
import com.tencent.wapgame.sns.util.log.Configure;
import com.tencent.wapgame.sns.util.log.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Properties;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;

public final class QQDirtyWordFilter implements Filter {
	/** 日志对象 */
	private static final Logger log=Logger.getLogger("tencent");
	private static final DirtyWordFilter dirty = DirtyWordFilter.getInstance();
	private static String[] fileSuffix;
	private static boolean initIsOK = false;
		
	static {
		// Runs once when the class loads, independent of the container's init(FilterConfig) call.
		if (!initIsOK) {
			init();
		}
	}
	
	/**
	 * 初始化函数
	 */
	
	private static void init() {
		if (!initIsOK) {
			Properties prop = new Properties();
			try {
					
				// A load failure is only logged, so prop stays empty and the suffix becomes "",
				// which splits to [""]; every path ends with "", so every response is then
				// filtered.
				InputStream in = CongfigResource.loadConfigFile("dirty_filter.conf", Configure.class);
				prop.load(in);
				in.close();
			} catch (Throwable e) {
				log.error("DirtyWordFilter init fail", e);
			}
			
			String sFileSuffix = prop.getProperty("file_suffix");
			if (sFileSuffix == null) {
				sFileSuffix = "";
			}
			log.info("QQDirtyWordFilter init , file suffix is " + sFileSuffix);
			// ".jsp|.do" gives [".jsp", ".do"]; a trailing "|" adds no empty entry, because split
			// drops trailing empty strings.
			fileSuffix = sFileSuffix.split("\\|");
			
			initIsOK = true;
		}
	}
	
	//缓存输出并进行屏蔽词过滤
	private static final class DirtyWordFilteResponse extends HttpServletResponseWrapper {			
		private DirtyWordFilterServletStream wrappedOut;
		private PrintWriter wrappedWriter;			
		public DirtyWordFilteResponse(HttpServletResponse response,String accesslog) throws IOException {
			super(response);
			// Takes the real output stream when the wrapper is built; everything the chain writes
			// goes into the buffer stream instead.
			wrappedOut = new DirtyWordFilterServletStream(response.getOutputStream(),accesslog);
		}

		@Override
		public ServletOutputStream getOutputStream() throws IOException {
			return this.wrappedOut;
		}
		
		@Override
		public PrintWriter getWriter() throws IOException {
			// Created once, so repeated getWriter calls share one writer over the same buffer.
			if (this.wrappedWriter == null) {
				this.wrappedWriter = new PrintWriter(new OutputStreamWriter(this.getOutputStream(), this.getCharacterEncoding()));
			}
			return this.wrappedWriter;
		}

		/**
		 * Has to run after the chain: it pushes the writer's pending characters into the buffer
		 * and then sends the filtered bytes, so without it the client receives nothing.
		 */
		public void flush() throws IOException {
			if(null != wrappedWriter)
				wrappedWriter.flush();
			wrappedOut.finish(true);
		}
	}

	
	private static final class DirtyWordFilterServletStream extends ServletOutputStream {
		//buffer
		private ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		//原来的stream
		private OutputStream source;
		//请求日志
		@SuppressWarnings("unused")
		private String accesslog;
		
		public DirtyWordFilterServletStream(OutputStream source,String accesslog) throws IOException {
			this.source = source; 
			this.accesslog = accesslog;
		}
		
		public void finish(boolean filteWord) throws IOException {
			// The whole response is handled as one string, so words split across separate writes
			// are still seen. When check finds nothing, the original bytes are sent unchanged.
			byte[] bs = outputStream.toByteArray();
			if(filteWord){
				String s = new String(bs,"utf-8");
				try {
					if(dirty.check(s)){
						s = dirty.replaceDirtyWord(s);
						source.write(s.getBytes("utf-8"));
					} else {
						source.write(bs);
					}
				} catch (Exception e) {
					// If check, replaceDirtyWord or the write fails, the error is logged and this
					// buffer is not sent, but the stream is still flushed and the buffer cleared.
					log.error("",e);
				}
				source.flush();
			} else {
				source.write(bs);
				source.flush();
			}
			// Clearing the buffer keeps a second finish from sending the same bytes again.
			outputStream.reset();
		}
		
		@Override
		public void write(byte[] buf) throws IOException {
			this.outputStream.write(buf);
		}

		@Override
		public void write(byte[] buf, int off, int len) throws IOException {
			this.outputStream.write(buf, off, len);

		}

		@Override
		public void write(int c) throws IOException {
			this.outputStream.write(c);
		}

		@Override
		public void flush() throws IOException {
			// Flushes only the in-memory buffer, so nothing reaches the client while the chain
			// runs.
			this.outputStream.flush();
		}
		
		@Override
		public void close() throws IOException {
			// Closes only the buffer, which has no effect on a ByteArrayOutputStream, so writes
			// after close still land in it and the real stream stays open.
			this.outputStream.close();
		}
	}
	
	/**
	 * 对网页进行屏蔽词过滤
	 * 
	 * @param request
	 * @param response
	 * @param chain
	 * @throws IOException
	 * @throws ServletException
	 */
	public static void filterDirtyWord( HttpServletRequest request,
			HttpServletResponse response, FilterChain chain)
			throws IOException, ServletException {

		//记录请求信息
		StringBuffer strBuf = new StringBuffer();
		String uri = request.getRequestURI();
		// Builds an access-style line "ip method - - uri?query"; a request without a query string
		// appends "null".
		strBuf.append(getRemoteIP(request)).append(" ").append(request.getMethod())
			.append(" ").append("-").append(" ").append("-")
			.append(" ").append(uri).append("?").append(request.getQueryString());
		
		String serverPath = request.getServletPath();

		// The first matching suffix wins and the method returns, so the chain runs exactly once
		// per request.
		for (String sFileSuffix : fileSuffix) {

			if (serverPath.endsWith(sFileSuffix)) {
				DirtyWordFilteResponse dr = new DirtyWordFilteResponse(response,strBuf.toString());
				chain.doFilter(request, dr);
				dr.flush();

				return;
			}
		}
		
		
		chain.doFilter(request, response);
	}

	public static String getRemoteIP(ServletRequest request){
		HttpServletRequest r = (HttpServletRequest) request;
		// Prefers the X-Forwarded-For-Pound header and falls back to the socket's remote address
		// when it is absent or empty.
		String ip = r.getHeader("X-Forwarded-For-Pound");
		if(ip==null || ip.length()==0)
			ip = r.getRemoteAddr();
		return ip;
	}

	@Override
	public void destroy() {
		
	}
	
	/**
	 * Left empty because configuration comes from the static initializer, not from FilterConfig.
	 */
	@Override
	public void init(FilterConfig config) throws ServletException {
	}
	
	@Override
	public void doFilter(ServletRequest request, ServletResponse response,
			FilterChain chain) throws IOException, ServletException {
		// Casts without checking, so a non-HTTP request would throw ClassCastException.
		HttpServletRequest req = (HttpServletRequest) request;
		HttpServletResponse res = (HttpServletResponse) response;
		filterDirtyWord(req, res, chain);
	}
}
