/*
 * An error that carries an integer code, returned by getCode; the constructors that take no code
 * set it to 0.
 */
package fr.pcsoft.wdjava.media;

import fr.pcsoft.wdjava.core.error.BaseError;

public class CodedResult extends BaseError {
 private int code;
 
 public CodedResult(String msg, String cause) {
  super(msg, cause);
  this.code = 0;
 }
 
 public CodedResult(String msg) {
  super(msg);
  this.code = 0;
 }
 
 public CodedResult(String msg, int code) {
  super(msg);
  this.code = code;
 }
 
 @Override
 public int getCode() {
  return this.code;
 }
}
