package com.tg.app.view.grid;

import java.util.ArrayList;
import java.util.List;

/**
 * A horizontal grid of two rows fills column by column. This reorders each page of
 * 2 x column items so that it reads row by row: items 0..column-1 on the top row.
 */
public class TwoRowDataTransform {

    public final int column;

    public TwoRowDataTransform(int column) {
        this.column = column;
    }

    public int getPageSize() {
        return 2 * column;
    }

    public <T> List<T> transform(List<T> data) {
        int pageSize = getPageSize();
        List<T> result = new ArrayList<>(data.size());
        for (int start = 0; start < data.size(); start += pageSize) {
            for (int c = 0; c < column; c++) {
                result.add(data.get(start + c));
                result.add(data.get(start + column + c));
            }
        }
        return result;
    }
}
