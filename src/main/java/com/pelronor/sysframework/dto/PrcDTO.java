package com.pelronor.sysframework.dto;

/**
 * The parameters of a stored procedure call.
 */
public class PrcDTO extends BaseDTO {
}
