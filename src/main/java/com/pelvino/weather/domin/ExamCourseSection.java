/*
 * Wraps an ApplyWithdrawBean as a section list entry: either a header row carrying a title, or a
 * content row.
 */
package com.pelvino.weather.domin;

import com.chad.library.adapter.base.entity.SectionEntity;

public class ExamCourseSection extends SectionEntity<ApplyWithdrawBean> {
    public ExamCourseSection(boolean isHeader, String header) {
        super(isHeader, header);
    }
    public ExamCourseSection(ApplyWithdrawBean bean) {
        super(bean);
    }
}
