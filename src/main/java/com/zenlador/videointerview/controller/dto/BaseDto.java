/*
 * Common Serializable base type for the DTOs, so each subclass can be serialized.
 */
package com.zenlador.videointerview.controller.dto;

import java.io.Serializable;

public class BaseDto implements Serializable {
	private static final long	serialVersionUID	= -1477339123114856396L;

}
