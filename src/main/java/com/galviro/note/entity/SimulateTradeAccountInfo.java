package com.galviro.note.entity;

/**
 * The simulated trading account as the position and account answers give it; the same figures as
 * DemoAccountInfo.
 */
public class SimulateTradeAccountInfo extends DemoAccountInfo {
}
