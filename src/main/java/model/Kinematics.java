/*
 * Holds one static 3-by-3 matrix shared across the whole class.
 */
package model;

import lejos.utility.Matrix;

public class Kinematics {

	private static Matrix Jacobian = new Matrix(3,3);

}
