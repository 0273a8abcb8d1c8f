package com.tortafen.kalima.tools;

/**
 * A group of ten levels of assets/LevelData.xml, shown as one cell of the level-group grid.
 */
public class LevelGroup {
}
