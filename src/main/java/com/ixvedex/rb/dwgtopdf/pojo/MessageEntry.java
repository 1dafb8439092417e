/*
 * Lombok generates accessors, equals, hashCode, toString and both constructors for eight
 * package-private string fields.
 */
package com.ixvedex.rb.dwgtopdf.pojo;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class MessageEntry {
  String itemPuid;
  String datasetPuid;
  String pdfPuid;
  String stage;
  String tcstatus;
  String taskpuid;
  String signinfos;
  String tcrelation;
}
