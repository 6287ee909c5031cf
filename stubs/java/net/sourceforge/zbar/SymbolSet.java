// Stand-in for ZBar (net.sourceforge.zbar): own code, only what Mhome calls; decodes with zxing.
package net.sourceforge.zbar;

import java.util.ArrayList;

public class SymbolSet extends ArrayList<Symbol> {
}
