package com.fendatix.base.model;

import java.io.Serializable;

/**
 * Supertype of every model. It declares no fields, so subclasses may use any JSON name.
 */
public class BaseModel implements Serializable {
}
