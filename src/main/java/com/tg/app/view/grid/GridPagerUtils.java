package com.tg.app.view.grid;

import java.util.ArrayList;
import java.util.List;

public class GridPagerUtils {

    /**
     * Pads the list with null items up to whole pages, then reorders it for the grid. A null list
     * gives null.
     */
    public static <T> List<T> transformAndFillEmptyData(TwoRowDataTransform transform, List<T> data) {
        if (data == null) {
            return null;
        }
        int pageSize = transform.getPageSize();
        List<T> filled = new ArrayList<>(data);
        while (filled.size() % pageSize != 0) {
            filled.add(null);
        }
        return transform.transform(filled);
    }
}
