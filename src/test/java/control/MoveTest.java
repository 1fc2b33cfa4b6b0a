/*
 * Checks Move and PIDController against the brick StandInBrick makes leJOS's default: each test
 * sets joint steps in radians, drives the motors, then reads tacho counts in degrees.
 */
package control;

import static org.junit.Assert.*;

import ev3.StandInBrick;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import lejos.hardware.motor.UnregulatedMotor;
import lejos.hardware.port.MotorPort;
import lejos.hardware.port.Port;
import lejos.utility.Matrix;
import org.junit.BeforeClass;
import org.junit.Test;

public class MoveTest{

	/**steps of the three joints in radians*/
	private final Matrix del_q = new Matrix(3, 1);

	@BeforeClass
	public static void brick(){
		// Must run before Move.getInstance first builds its motors on ports A to C.
		StandInBrick.setDefault();
	}

	/**tacho count of the motor on port p*/
	private static int tacho(Port p){
		return new UnregulatedMotor(p).getTachoCount();
	}

	@Test
	public void eachJointTurnsItsOwnMotorByItsStep(){
		del_q.set(0, 0, -Math.PI/2);
		// 22.5 degrees, which Math.rint rounds to the even 22.
		del_q.set(1, 0, Math.PI/8);
		// 11.25 degrees, rounded to 11.
		del_q.set(2, 0, Math.PI/16);
		Move.J1(del_q, false, 0);
		Move.J2(del_q, false, 0);
		Move.J3(del_q, false, 0);
		assertEquals(-90, tacho(MotorPort.A));
		assertEquals(22, tacho(MotorPort.B));
		assertEquals(11, tacho(MotorPort.C));
	}

	@Test
	public void immediateReturnComesBackBeforeTheJointArrives() throws InterruptedException{
		del_q.set(0, 0, Math.PI/2);
		Move.J1(del_q, true, 0);
		// With immediateReturn the controller runs on its own thread, so J1 returns before the
		// count reaches 90.
		assertNotEquals(90, tacho(MotorPort.A));
		Thread.sleep(1500);
		assertEquals(90, tacho(MotorPort.A));
	}

	@Test
	public void timeoutCutsThePowerShortOfTheSetPoint() throws InterruptedException{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Captures the "sound 3" line StandInBrick prints for systemSound.
		System.setOut(new PrintStream(out));
		UnregulatedMotor m = new UnregulatedMotor(MotorPort.D);
		long start = System.currentTimeMillis();
		// Power capped at 10 turns at most 0.1 degree a millisecond, about 20 degrees in 200 ms.
		new PIDController(m, -1000, new double[]{1, 0, 0}, 10, 200).run();
		assertTrue(System.currentTimeMillis() - start >= 200);
		int stopped = m.getTachoCount();
		assertTrue(stopped > -1000);
		Thread.sleep(50);
		// An unchanged count shows the power was set to zero.
		assertEquals(stopped, m.getTachoCount());
		assertTrue(out.toString().contains("sound 3"));
	}
}
