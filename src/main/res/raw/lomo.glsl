precision mediump float;
varying mediump vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
uniform sampler2D inputImageTexture2; // lomo_map: per-channel curve, 256 x 1
uniform sampler2D inputImageTexture3; // vignette_map
uniform float strength;
void main()
{
    vec4 original = texture2D(inputImageTexture, textureCoordinate);
    vec3 texel = original.rgb;
    texel = vec3(texture2D(inputImageTexture2, vec2(texel.r, 0.5)).r,
                 texture2D(inputImageTexture2, vec2(texel.g, 0.5)).g,
                 texture2D(inputImageTexture2, vec2(texel.b, 0.5)).b);
    vec2 tc = (2.0 * textureCoordinate) - 1.0;
    float d = dot(tc, tc);
    vec2 lookup = vec2(d, texel.r);
    texel.r = texture2D(inputImageTexture3, lookup).r;
    lookup.y = texel.g;
    texel.g = texture2D(inputImageTexture3, lookup).g;
    lookup.y = texel.b;
    texel.b = texture2D(inputImageTexture3, lookup).b;
    gl_FragColor = vec4(mix(original.rgb, texel, strength), original.a);
}
