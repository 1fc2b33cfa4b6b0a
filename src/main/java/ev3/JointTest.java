package ev3;

import control.Move;

import lejos.hardware.Button;
import lejos.utility.Matrix;

/**Manual joint test: each button moves a single joint.*/
public class JointTest {

	private static Matrix del_q = new Matrix(3,1);
	
	public static void main(String[] args) {
		Move.getInstance();
		// Joint steps in radians; negating with times(-1d) reverses direction.
		del_q.set(0, 0, Math.PI/2);		//pi/2 rad around origin
		del_q.set(1, 0, Math.PI/8);		//pi/8 first link
		del_q.set(2, 0, Math.PI/16);	//pi/16 second link
		while(true){
			// Button IDs are bit flags, one per button, so each case is a single press.
			switch(Button.waitForAnyPress()){
			case Button.ID_UP: Move.J2(del_q, false, 0); break;
			case Button.ID_ENTER: Move.J3(del_q.times(-1d), false, 0); break;
			case Button.ID_DOWN: Move.J2(del_q.times(-1d), false, 0); break;
			case Button.ID_RIGHT: Move.J1(del_q.times(-1d), false, 0); break;
			case Button.ID_LEFT: Move.J1(del_q, false, 0); break;
			case Button.ID_ESCAPE: Move.J3(del_q, false, 0); break;
			}
		}
	}
}
