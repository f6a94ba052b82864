/*
 * Contract for items that supply their own display text to a picker.
 */
package com.bellelia.yimei.bean;

public interface IPickerViewData {
  /**
   * 返回在选择器中显示的文本
   */
  String getPickerViewText();
}
