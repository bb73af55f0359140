package syvidor;

/**
 * A vector that the transforms of this package move in place: a rotation, a translation, or both.
 */
public interface Transformable
{
	void visit(RotationMatrix rotationMatrix);

	void visit(Vector33 vector);

	void visit(AffineTransform2 affineTransform);
}
