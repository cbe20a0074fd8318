/*
 * Converts between byte arrays, hex strings and ints, reverses arrays, and compresses or
 * decompresses bytes with the zlib Deflater and Inflater. Each method is an independent static
 * helper, and no state is shared between them.
 */
package com.prirotec.winscore.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

public class ByteUtils {
  /**
   * The bytes are read as an unsigned big-endian number, so leading zero bytes disappear: {0x00,
   * 0x0F} in radix 16 gives "f".
   */
  public static String binary(byte[] bytes, int radix){
    // 这里的1代表正数
    return new BigInteger(1, bytes).toString(radix);
  }

  /**
   * 字节数组转16进制
   *
   * @param bytes 需要转换的byte数组
   * @return 转换后的Hex字符串
   */
  public static String byte2HexStr(byte[] bytes) {
    String hexByte = "";
    StringBuilder sb = new StringBuilder("");
    for (int n = 0; n < bytes.length; n++) {
      // The & 0xFF stops sign extension; without it, (byte)0xFF would print as ffffffff.
      hexByte = Integer.toHexString(bytes[n] & 0xFF);
      sb.append((hexByte.length() == 1) ? "0" + hexByte : hexByte);
      sb.append(" ");
    }
    // The output is upper case with one space between bytes, so {0x0A, (byte)0xFF} gives "0A FF".
    // trim drops the trailing space, and an empty array gives an empty string.
    return sb.toString().toUpperCase().trim();
  }

  /**
   * Unlike byte2HexStr, this gives lower case with no separators, so the same bytes give "0aff".
   */
  public static String parseByte2HexStr(byte buf[]) {
    StringBuilder sb = new StringBuilder(buf.length);
    String tmp;
    for (int i = 0; i < buf.length; i++) {
      tmp = Integer.toHexString(buf[i] & 0xFF);
      if (tmp.length() < 2) {
        sb.append(0);
      }
      sb.append(tmp.toLowerCase());
    }
    return sb.toString();
  }

  /*
   * 将int转为长度为4的byte数组
   *
   * @param length int数字
   *
   * @return byte[] 数组
   */
  public static byte[] parseInt2Byte(int length) {

    byte[] bytes = new byte[4];
    for (int i = 0; i < 4; i++) {
      // The least significant byte comes first: 0x12345678 becomes {0x78, 0x56, 0x34, 0x12}.
      bytes[i] = (byte) (length >> i * 8);
    }

    return bytes;
  }

  public static byte[] parseHexStr2Byte(String hexRealStr) {
    // Only lower-case hex digits are found by indexOf; any other character gives -1 and a wrong
    // byte. An odd-length string makes charAt(i + 1) throw.
    ByteArrayOutputStream baos = new ByteArrayOutputStream(hexRealStr.length() / 2);
    // 将每2位16进制整数组装成一个字节
    for (int i = 0; i < hexRealStr.length(); i += 2) {
      baos.write("0123456789abcdef".indexOf(hexRealStr.charAt(i)) << 4 | "0123456789abcdef".indexOf(hexRealStr.charAt(i + 1)));
    }

    return baos.toByteArray();
  }

  /**
   * 将一个字节数组中的所有字节反转。
   *
   * @param bytes 需要反转的字节数组
   * @return 反转后的字节数组
   */
  public static byte[] reverseByte(byte[] bytes) {
      byte[] result = new byte[bytes.length];
      for(int i = 0; i< bytes.length;i++){
          result[i] = bytes[bytes.length - i - 1];
      }
      return result;
  }

  /**
   *
   * 解压缩字节数组
   * @return byte[]
   */
  public static byte[] decompress(byte[] data) {

    //创建解压缩类
    Inflater inflater = new Inflater();
    //重置解压缩类
    inflater.reset();
    //设置要解压缩数据
    inflater.setInput(data);
    //新建ByteArryOutputStream
    ByteArrayOutputStream out = new ByteArrayOutputStream(data.length);
    try {
      //临时数组
      byte[] buf = new byte[1024];
      //循环结束条件
      //  1. 数据结束
      //  2. 发生错误
      while (!inflater.finished()) {
        //对BOS进行写入 返回已被解压缩字节数
        int count = inflater.inflate(buf);
        // With truncated input, or input that needs a preset dictionary, inflate keeps returning
        // 0. The loop therefore stops and returns what was inflated so far.
        if (count == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
          // 数据不完整，无法继续解压
          break;
        }
        out.write(buf, 0, count);
      }
      //把ByteArrayOutputStream中的数据写进数组data
      data = out.toByteArray();
    } catch (Exception e) {
      // On an exception, data is not reassigned, so the compressed input is returned unchanged.
      e.printStackTrace();
    } finally {
      try {
        out.close();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
    inflater.end();
    return data;
  }

  /**
   *
   * 压缩数据
   * @return byte[]
   */
  public static byte[] compress(byte[] data) {
    //创建压缩类 最大压缩级别
    Deflater deflater = new Deflater(Deflater.BEST_COMPRESSION);
    //重置压缩类
    deflater.reset();
    deflater.setInput(data);
    ByteArrayOutputStream out = new ByteArrayOutputStream(data.length);
    // finish() marks the input as complete. Without it, finished() never becomes true and the loop
    // would not end.
    try {
      //标记输入结束
      deflater.finish();
      byte[] buf = new byte[1024];
      //循环结束标志
      //   1. 数据结束
      //   2. 发生错误
      while (!deflater.finished()) {
        int count = deflater.deflate(buf);
        out.write(buf, 0, count);
      }
      data = out.toByteArray();
    } catch (Exception e) {
      // On an exception, data is not reassigned, so the uncompressed input is returned unchanged.
      e.printStackTrace();
    } finally {
      try {
        out.close();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
    deflater.end();
    return data;
  }

  public static String parserDataLength2Hex(int dataLength) {
    // Pads to eight hex digits, so 300 gives "0000012c". A negative length already has eight
    // digits, so -1 gives "ffffffff".
    String hex = Integer.toHexString(dataLength);
    int hexLength = hex.length();
    String zero = "";
    for (int i = 0; i < 8 - hexLength; i++) {
      zero = zero + "0";
    }
    return zero + hex;
  }
}
