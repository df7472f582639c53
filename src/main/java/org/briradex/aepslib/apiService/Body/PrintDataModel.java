/*
 * An immutable label and value pair; the PDF adapter draws the label in bold at the left and the
 * value beside it.
 */
package org.briradex.aepslib.apiService.Body;

/** One printed row of a receipt. */
public class PrintDataModel {

    private final String label, value;

    public PrintDataModel(String label, String value) {
        this.label = label;
        this.value = value;
    }

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }
}
