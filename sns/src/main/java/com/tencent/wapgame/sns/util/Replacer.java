package com.tencent.wapgame.sns.util;

/**
 * 
 *字符普替换接口
 * 
 *
 */
public interface Replacer {
  /**
   * 返回替换后的字符串
   * @param s
   * @return
   */
  public String doReplace(String s);
  /**
   * 返回需要替换的关键字总次数（不管是否重复）
   * @param s
   * @return
   */
  public int count(String s);
  /**
   * 返回需要替换的关键字唯一次数
   * @param s
   * @return
   */
  public int uniqCount(String s);
}
