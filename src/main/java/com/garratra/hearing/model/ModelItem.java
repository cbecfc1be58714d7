package com.garratra.hearing.model;

/** A series or model of a brand: a code and a name, as a brand has. */
public class ModelItem extends Brand {
}
