package com.norbetro.Mhome.beanJson;

/**
 * One device function entry; a single fCodeID can appear in several entries, one per fFunction.
 */
public class ResponseAllDeviceStatus {
      
	/*{
     * "msgType":65, 消息类型(0x411)
     * "direct":2, 传输方向(响应数据)
     * "from":0, 无用
     * "fcc":202, 0xCA：设备编码获取所有设备状态(或者BShowRoom=1也会返回所有设备状态)
     * "msgNo":1419928589, 0-无顺序要求；Android端用于个性化适配，其他端不用可以填写0
     * "value":[{
     * "fID":39, 自增ID，传递时不用管
     * "fCodeID":142606, 设备编码ID
     * "fFunction":0, 设备功能区分ID  
     * "fStatus":"020D00020D0000", 状态编码(值为0-255，传回来的时候通过ASCII码转为16进制存储，查看的时候为16禁止显示)
     * "fLinkStatus":false 链路连接状态(是否有心跳)
     * "fDTime":"2014-07-31 17:02:32" 时间戳
     * },{
     * "fID":23, 自增ID，传递时不用管
     * "fCodeID":180106, 设备编码ID
     * "fFunction":6, 设备功能区分ID  
     * "fStatus":"AC", 状态编码(值为0-255，传回来的时候通过ASCII码转为16进制存储，查看的时候为16禁止显示)
     * "fLinkStatus":false 链路连接状态(是否有心跳)
     * "fDTime":"2014-07-31 17:02:32" 时间戳 PS：(未使能情况下为"")
     * }]
     * }*/
	
	
	private int    fID;                 // 自增ID，传递时不用管
	private long   fCodeID;             // 设备编码ID
	private int    fFunction;           // 设备功能区分ID
	/**
	 * Hex text, two characters for each byte from 0 to 255; for example "AC" is the single byte
	 * 0xAC.
	 */
	private String fStatus;             // 主命令
	private boolean fLinkStatus;        // 链路连接状态
	/**
	 * An empty string when the device is not enabled.
	 */
	private String fDTime;              // 时间戳

	public int getfID()
	{
		return this.fID;
	}

	public void setfID(int value)
	{
		this.fID = value;
	}

	public long getfCodeID()
	{
		return this.fCodeID;
	}

	public void setfCodeID(long value)
	{
		this.fCodeID = value;
	}

	public int getfFunction()
	{
		return this.fFunction;
	}

	public void setfFunction(int value)
	{
		this.fFunction = value;
	}

	public String getfStatus()
	{
		return this.fStatus;
	}

	public void setfStatus(String value)
	{
		this.fStatus = value;
	}

	/**
	 * Named with a capital G, unlike the other getters; a bean tool that looks for getfLinkStatus
	 * or isfLinkStatus will not find it.
	 */
	public boolean GetfLinkStatus()
	{
		return this.fLinkStatus;
	}

	public void setfLinkStatus(boolean value)
	{
		this.fLinkStatus = value;
	}

	public String getfDTime()
	{
		return this.fDTime;
	}

	public void setfDTime(String value)
	{
		this.fDTime = value;
	}

}
