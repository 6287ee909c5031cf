// Stand-in for ZBar (net.sourceforge.zbar): own code, only what Mhome calls; decodes with zxing.
package net.sourceforge.zbar;

public class Symbol {

	private final String data;

	Symbol(String data) {
		this.data = data;
	}

	public String getData() {
		return data;
	}
}
