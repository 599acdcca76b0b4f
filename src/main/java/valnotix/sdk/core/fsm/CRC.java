/*
 * Computes a reflected 16-bit CRC over byte arrays. The constructor stores the bit-reversed
 * polynomial, byteCRC shifts one byte through the register least significant bit first, and crc
 * runs every byte through it and then restores the starting register value, so one instance can be
 * reused.
 */
package valnotix.sdk.core.fsm;

public class CRC{
    private int register;
    private final int regInitValue;
    private final int polynomial;

    public CRC(){
        this(0xffff,0x8005);
    }

    public CRC(int registerInitValue,int polynomial){
        this.register = registerInitValue;
        this.regInitValue = registerInitValue;
        // Mirrors the polynomial within its own bit width. For example, 0x8005 reverses to
        // 0xA0010000, has 16 leading zeros, and shifts down to 0xA001.
        this.polynomial = Integer.reverse(polynomial) >>> Integer.numberOfLeadingZeros(polynomial);
    }

    /**
     * 计算一字节的CRC值
     */
    private void byteCRC(byte b){
        int or = b & 0xff;
        register ^= or;
        for (int i = 0; i < 0x8; i++) {
            int cr = register;
            register = cr >> 1;

            if((cr & 0x01) != 0){
                register ^= polynomial;
            }
        }
    }

    public static void main(String[] args) {
        CRC crc = new CRC();
        int result = crc.crc(new byte[]{(byte) 0x81,0x12,0x17,(byte) 0xfe});
        System.out.println(Integer.toHexString(result));

        result = crc.crc(new byte[]{0x02,0x07});
        System.out.println(Integer.toHexString(result));
    }

    /**
     * 计算byte数组CRC16校验值
     */
    public synchronized int crc(byte[] bytes){
        // Null or empty input returns 0 and never touches the register.
        if (bytes == null || bytes.length == 0){
            return 0;
        }
        for (int i = 0; i < bytes.length; i++) {
            byteCRC(bytes[i]);
        }
        // The register is read and reset under the same lock, so concurrent callers on one
        // instance cannot mix their bytes into each other's result.
        int result = register;
        register = regInitValue;
        return result;
    }
}
